import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class PathTrackerTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        Game.start();
    }

    static Focus race(int level, int boat) throws Exception
    {
        Focus.level = level;
        Focus.boat = boat;
        Focus.opponent = 3;
        return new Focus(false, null);
    }

    static PathTracker tracker(Focus race) throws Exception
    {
        Field f = Focus.class.getDeclaredField("tracker");
        f.setAccessible(true);
        return (PathTracker)f.get(race);
    }

    static byte[] save(PathTracker t) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        t.save(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /**
     * Job 14: a tracker restored from a saved state saves the same state again.
     */
    @Test
    public void saveRestoreRoundTrip() throws Exception
    {
        Focus race = race(0, 0);
        for(int i = 0; i < 400; i++)
            race.update2(50, 50);
        byte[] saved = save(tracker(race));

        PathTracker copy = new PathTracker();
        copy.bind(race, race.karts[1]);
        copy.restore(new DataInputStream(new ByteArrayInputStream(saved)));
        assertArrayEquals(saved, save(copy));
        assertEquals(3 * 4 + 8 * 8 + 2, saved.length);
    }

    /**
     * The opponent sails every course by itself, tacking upwind and rounding every mark, with
     * each kind of boat.
     */
    @Test
    public void opponentFinishesEveryCourse() throws Exception
    {
        int[][] runs = {{0, 0}, {5, 1}, {10, 2}, {11, 3}};
        for(int[] run : runs)
        {
            Focus race = race(run[0], run[1]);
            int frames = 0;
            while(race.laneOf(1) != -1 && frames++ < 8000)
                race.update2(50, 50);
            assertEquals("race " + run[0] + " finished", -1, race.laneOf(1));
            assertEquals(run[0] < 4 ? 2 : 5, race.karts[1].queuedCount);
        }
    }
}
