import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CourseRaceTest
{
    /**
     * Job 5: only the unlocked course and race can be chosen; the race is against an opponent of
     * the course's strength.
     */
    @Test
    public void unlockedRaceAgainstOpponent() throws Exception
    {
        Game.toMainMenu();
        Game.choose(Game.text(10));
        Game.choose(Game.text(69));
        // The second entry is locked.
        assertFalse(Game.body().getItem(1).isEnabled());
        Game.press(Game.DOWN);
        // One DOWN rests the focus on text 80.
        assertEquals(Game.text(80), Game.focused());
        Game.press(Game.FIRE);
        assertEquals(Game.text(80), Game.title());
        assertFalse(Game.body().getItem(1).isEnabled());
        assertEquals(Game.text(94), Game.focused());
        Game.press(Game.SOFT_LEFT);
        Focus race = (Focus)Game.waitForScene(Focus.class, 3000);
        // The player and one opponent.
        assertEquals(2, race.karts.length);
        assertEquals(1, Focus.opponent);
        assertEquals(0, Focus.level);
    }
}
