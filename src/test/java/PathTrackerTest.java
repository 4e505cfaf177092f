import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // These fields are static, so each call sets up every race built after it; the opponent
        // strength is always 3 here.
        Focus.level = level;
        Focus.boat = boat;
        Focus.opponent = 3;
        return new Focus(false, null);
    }

    static PathTracker tracker(Focus race) throws Exception
    {
        // The tracker is a private field, so it is read by reflection.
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
        // 400 frames run first, so the round trip covers a state the race has moved on from, not
        // only the one it started with.
        for(int i = 0; i < 400; i++)
            race.update2(50, 50);
        byte[] saved = save(tracker(race));

        PathTracker copy = new PathTracker();
        // The copy is bound to the same race and the opponent's kart before it restores.
        copy.bind(race, race.karts[1]);
        copy.restore(new DataInputStream(new ByteArrayInputStream(saved)));
        assertArrayEquals(saved, save(copy));
        // The saved state is 3 * 4 + 8 * 8 + 2 = 78 bytes; anything added to or taken out of save
        // changes this length.
        assertEquals(3 * 4 + 8 * 8 + 2, saved.length);
    }

    /**
     * Before the start, with the boat still, the opponent turns toward its target also when it
     * heads west, and its goose-winged sail is taken in once it is off a run.
     */
    @Test
    public void turnsTowardTargetAndTakesInSailOffARun() throws Exception
    {
        Focus race = race(1, 0);
        Kart boat = race.karts[1];
        Field f = PathTracker.class.getDeclaredField("position");
        f.setAccessible(true);
        long[] target = (long[])f.get(tracker(race));
        // the target due north (wind from 90), the boat heading 330: it should turn right
        long[] away = FixedMath.rotate(FixedMath.HALF_TURN, 0, -FixedMath.toFixed(200));
        boat.posX = target[0] + away[0];
        boat.posY = target[1] + away[1];
        long[] dir = FixedMath.rotate(330 * FixedMath.FULL_TURN / 360, 0, -FixedMath.ONE);
        boat.dirX = dir[0];
        boat.dirY = dir[1];
        // The boat starts goose-winged, so the tracker has to take the sail in.
        boat.reversed = true;
        race.update2(50, 50);
        assertTrue(boat.turnForce > 0);
        assertFalse(boat.reversed);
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
            // Capped at 8000 frames, so an opponent that never finishes fails the assertion rather
            // than hanging the test.
            while(race.laneOf(1) != -1 && frames++ < 8000)
                race.update2(50, 50);
            assertEquals("race " + run[0] + " finished", -1, race.laneOf(1));
            // Races 0 to 3 end with two marks counted, the later races with five.
            assertEquals(run[0] < 4 ? 2 : 5, race.karts[1].queuedCount);
        }
    }
}
