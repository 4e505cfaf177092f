import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class RaceRulesTest
{
    static final long ONE = FixedMath.ONE;

    // puts the player's boat at x, y (pixels) and lets the race judge it
    static void place(Focus race, int x, int y) throws Exception
    {
        race.karts[0].posX = x * ONE;
        race.karts[0].posY = y * ONE;
        // advance is private, so it is called by reflection.
        Method advance = Focus.class.getDeclaredMethod("advance", int.class);
        advance.setAccessible(true);
        advance.invoke(race, 0);
    }

    /**
     * A mark counts once the boat is past it on the outside of the turn, not when it cuts
     * inside; the finish counts only through the line.
     */
    @Test
    public void marksAndFinishLine() throws Exception
    {
        // race 0: wind from the north, up to a mark, then right and back to the start
        Focus.level = 0;
        Focus.opponent = 0;
        Focus race = new Focus(false, null);
        Kart boat = race.karts[0];
        // Each call judges the boat against what earlier calls counted, so these steps must stay
        // in this order.
        place(race, 40, -110);
        assertEquals("inside the mark", 0, boat.queuedCount);
        place(race, 0, -90);
        assertEquals("short of the mark", 0, boat.queuedCount);
        // Here the boat is past the mark on the outside, and the mark counts.
        place(race, 0, -110);
        assertEquals(1, boat.queuedCount);
        assertTrue(race.laneOf(0) > 0);
        place(race, 130, -10);
        assertEquals(2, boat.queuedCount);
        // These two places differ only in y; only the second one takes the boat through the finish
        // line.
        place(race, -2, 60);
        assertTrue("beside the finish line", race.laneOf(0) != -1);
        place(race, -2, 10);
        assertEquals(-1, race.laneOf(0));
    }

    /**
     * No drive in the no-go zone, some at PathTracker's least angle to the wind (it divides by
     * it), most on a beam reach; goose-winged (reversed) draws more only with the wind from behind.
     */
    @Test
    public void driveFromTheWind()
    {
        for(int type = 0; type < 4; type++)
        {
            // Every boat type has to keep the same order of drive.
            Kart boat = new Kart(0, type, 100, 0, 0, 0);
            // An angle of 20000 lies inside the no-go zone and gives no drive at all.
            assertEquals(0, boat.computeForce(20000, ONE, false));
            long close = boat.computeForce(40034, ONE, false);
            long beam = boat.computeForce(FixedMath.QUARTER_TURN, ONE, false);
            long run = boat.computeForce(FixedMath.HALF_TURN, ONE, false);
            assertTrue(close > 0 && close < run && run < beam);
            // On a beam reach goose-winged makes no difference.
            assertEquals(beam, boat.computeForce(FixedMath.QUARTER_TURN, ONE, true));
            assertTrue(boat.computeForce(FixedMath.HALF_TURN, ONE, true) > run);
        }
    }
}
