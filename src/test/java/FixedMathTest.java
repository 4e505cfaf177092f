/*
 * Checks FixedMath's fixed-point helpers against values worked out by hand: acos and rotation with
 * their wrap-around, lengths and unit vectors, projection, division and rounding, and where lines
 * and segments meet. Results that pass through rounding are compared with near, while exact
 * results use assertEquals.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FixedMathTest
{
    static final long ONE = FixedMath.ONE;

    static void near(long expected, long actual)
    {
        // The tolerance is 80 raw fixed-point units, so any result within that distance of the
        // ideal value passes.
        assertEquals(expected, actual, 80);
    }

    /**
     * Angles: acos spans 0 to half a turn and holds rounding beyond -1..1; turning north by a
     * quarter gives east, by a full turn or its negative wraps back.
     */
    @Test
    public void anglesAndWrapAround()
    {
        // ONE + 3 and -ONE - 3 lie just outside acos's domain, as a rounded dot product can, and
        // must clamp to the ends of the range.
        assertEquals(0, FixedMath.fixedAcos(ONE + 3));
        near(FixedMath.QUARTER_TURN, FixedMath.fixedAcos(0));
        assertEquals(FixedMath.HALF_TURN, FixedMath.fixedAcos(-ONE - 3));
        // The cosine of two thirds of a quarter turn is one half, so acos(ONE / 2) must come back
        // as that angle.
        near(FixedMath.QUARTER_TURN / 3 * 2, FixedMath.fixedAcos(ONE / 2));

        // (0, -ONE) points north, up the screen; a quarter turn must bring it to east, (ONE, 0).
        long[] east = FixedMath.rotate(FixedMath.QUARTER_TURN, 0, -ONE);
        near(ONE, east[0]);
        near(0, east[1]);
        long[] around = FixedMath.rotate(FixedMath.FULL_TURN, 3 * ONE, 4 * ONE);
        near(3 * ONE, around[0]);
        near(4 * ONE, around[1]);
        // A negative quarter turn and three quarter turns are the same angle, so both rotations
        // must land on the same point.
        long[] back = FixedMath.rotate(-FixedMath.QUARTER_TURN, 0, -ONE);
        long[] threeQuarters = FixedMath.rotate(3 * FixedMath.QUARTER_TURN, 0, -ONE);
        near(back[0], threeQuarters[0]);
        near(back[1], threeQuarters[1]);
    }

    /**
     * Lengths, unit vectors (a zero vector stays zero) and projections.
     */
    @Test
    public void lengthsAndProjections()
    {
        assertEquals(5 * ONE, FixedMath.lengthOf(3 * ONE, -4 * ONE));
        assertEquals(0, FixedMath.fixedSqrt(-ONE));
        long[] unit = FixedMath.normalizeXY(3 * ONE, -4 * ONE);
        near(ONE * 3 / 5, unit[0]);
        near(-ONE * 4 / 5, unit[1]);
        assertArrayEquals(new long[] {0, 0}, FixedMath.normalizeXY(0, 0));
        // Projecting (3, 4) onto the direction (2, 0) keeps only the part along x, which gives (3,
        // 0).
        long[] p = FixedMath.projectOnto(3 * ONE, 4 * ONE, 2 * ONE, 0);
        assertArrayEquals(new long[] {3 * ONE, 0}, p);
        assertEquals(2 * ONE, FixedMath.fixedDiv(6 * ONE, 3 * ONE));
        // 1.5 rounds to 2, and floorInt takes -1.5 down to -2.
        assertEquals(2, FixedMath.roundToInt(ONE * 3 / 2));
        assertEquals(-2, FixedMath.floorInt(-ONE * 3 / 2));
    }

    /**
     * Lines meet even beyond their points, segments only where both are; parallel lines throw
     * and parallel segments don't meet.
     */
    @Test
    public void intersectionsAndParallelLines()
    {
        // The line y = x and the line through (0, 4) and (1, 3) meet at (2, 2), beyond both given
        // pairs of points; as segments they therefore don't meet.
        long[] cross = FixedMath.lineIntersection(0, 0, ONE, ONE, 0, 4 * ONE, ONE, 3 * ONE);
        near(2 * ONE, cross[0]);
        near(2 * ONE, cross[1]);
        assertNull(FixedMath.segmentIntersection(0, 0, ONE, ONE, 0, 4 * ONE, ONE, 3 * ONE));
        long[] seg = FixedMath.segmentIntersection(0, 0, 4 * ONE, 4 * ONE, 0, 4 * ONE, 4 * ONE, 0);
        near(2 * ONE, seg[0]);
        near(2 * ONE, seg[1]);
        // Two parallel horizontal segments give null rather than an exception.
        assertNull(FixedMath.segmentIntersection(0, 0, ONE, 0, 0, ONE, ONE, ONE));
        try
        {
            FixedMath.lineIntersection(0, 0, ONE, 0, 0, ONE, 2 * ONE, ONE);
            fail("parallel lines meet nowhere");
        }
        catch(ArithmeticException expected)
        {
        }
    }
}
