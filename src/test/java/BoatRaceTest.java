import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoatRaceTest
{
    /**
     * Job 4: Play, Boats, a boat's page, Start: that boat races alone; the right soft key leaves
     * the race for the boat's page.
     */
    @Test
    public void boatRacesAloneAndLeaves() throws Exception
    {
        Game.toMainMenu();
        Game.choose(Game.text(10));
        Game.choose(Game.text(36));
        Game.choose(Game.text(42));
        assertEquals(Game.text(42), Game.title());
        Game.press(Game.SOFT_LEFT);
        Focus race = (Focus)Game.waitForScene(Focus.class, 3000);
        assertEquals(1, race.karts.length);
        assertEquals(3, Focus.boat);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScene(CommandBar.class, 3000);
        Game.settle();
        assertEquals(Game.text(42), Game.title());
    }
}
