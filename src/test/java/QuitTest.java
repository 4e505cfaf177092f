/*
 * Opens the quit question from the main menu and backs out with the right soft key. It then opens
 * it again, clears hintsOn and confirms with the left soft key; the MIDlet must stop, and a fresh
 * Settings read from the store must show the change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuitTest
{
    /**
     * Job 12: Quit asks first; yes saves the settings and ends the MIDlet.
     */
    @Test
    public void quitSavesAndEnds() throws Exception
    {
        Game.toMainMenu();
        Game.choose(Game.text(15));
        assertEquals(Game.text(7), ((TextBlock)Game.body().getItem(0)).text);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(Game.text(31), Game.title());
        Game.choose(Game.text(15));
        Settings.getInstance().hintsOn = false;
        GameCanvasApp.instance.keyPressed(Game.SOFT_LEFT);
        Thread.sleep(500);
        assertFalse(GameCanvasApp.running);
        assertNull(GameCanvasApp.instance);
        assertFalse(SettingsTest.newSettings().hintsOn);
    }
}
