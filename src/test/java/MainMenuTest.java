import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest
{
    /**
     * Job 3: up and down move through the main menu, fire opens an entry, the right soft key
     * comes back.
     */
    @Test
    public void menuMovesOpensAndReturns() throws Exception
    {
        // The main menu is titled by text 31 and opens with its first entry, text 10, in focus.
        Game.toMainMenu();
        assertEquals(Game.text(31), Game.title());
        assertEquals(Game.text(10), Game.focused());
        Game.press(Game.DOWN, Game.DOWN);
        assertEquals(Game.text(12), Game.focused());
        Game.press(Game.UP);
        assertEquals(Game.text(11), Game.focused());
        // The second press up comes when the first entry is already in focus; the focus stays
        // there and doesn't wrap to the last.
        Game.press(Game.UP, Game.UP);
        assertEquals(Game.text(10), Game.focused());
        Game.press(Game.FIRE);
        // An opened entry takes the entry's own text as its title.
        assertEquals(Game.text(10), Game.title());
        Game.press(Game.SOFT_RIGHT);
        assertEquals(Game.text(31), Game.title());
    }
}
