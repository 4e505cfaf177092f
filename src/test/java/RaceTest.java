import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest
{
    /**
     * Job 7: the player steers round the marks and wins against the opponent, who sails too;
     * the time is recorded, the next race unlocks, and a key returns to the race menu.
     */
    @Test
    public void playerWinsRecordsTimeAndUnlocks() throws Exception
    {
        Game.toMainMenu();
        Game.choose(Game.text(10));
        Game.choose(Game.text(69));
        Game.press(Game.FIRE, Game.FIRE);
        Focus race = (Focus)Game.waitForScene(Focus.class, 3000);
        long startX = race.karts[1].posX, startY = race.karts[1].posY;

        // The player's boat is steered by Autopilot, not by key presses.
        assertTrue("player finished", Autopilot.sail(race, 150000));
        assertTrue("opponent sailed", race.karts[1].posX != startX || race.karts[1].posY != startY);
        assertTrue("opponent behind", race.laneOf(1) != -1);
        // Gives the finished race time to record the result.
        Thread.sleep(300);
        long time = Settings.getInstance().bestTimes[0];
        // 1200000 is the best time a reset leaves behind, so anything below it is a recorded time.
        assertTrue(time > 10000 && time < 1200000);
        // Winning race 0 raises progress to 1, which unlocks the next race.
        assertEquals(1, Settings.getInstance().progress);

        Game.press(Game.FIRE);
        Game.waitForScene(CommandBar.class, 3000);
        Game.settle();
        assertEquals(Game.text(80), Game.title());
        // Item 1 of the race menu is enabled only because progress is now 1.
        assertTrue(Game.body().getItem(1).isEnabled());
    }
}
