/*
 * Opens Help from the main menu and checks that it lists four topics. It then opens one topic and
 * checks that the down key scrolls its long text. The right soft key must lead back to the Help
 * list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest
{
    /**
     * Job 10: four topics; a topic's long text scrolls with the down key.
     */
    @Test
    public void topicsScroll() throws Exception
    {
        Game.toMainMenu();
        Game.choose(Game.text(13));
        assertEquals(4, Game.body().items.size());
        Game.choose(Game.text(23));
        assertEquals(Game.text(23), Game.title());
        ScrollList text = (ScrollList)Game.body();
        assertTrue(text.scrollable);
        Game.press(Game.DOWN, Game.DOWN);
        // The offset goes below zero as the text moves up.
        assertTrue(text.scrollOffset < 0);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(Game.text(13), Game.title());
    }
}
