import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest
{
    /**
     * Job 9: the switches toggle, the volume scale steps, the language bar comes back to the
     * settings, reset asks first, the right soft key saves.
     */
    @Test
    public void switchesScaleLanguageResetSave() throws Exception
    {
        Game.toMainMenu();
        Settings settings = Settings.getInstance();
        settings.recordTime(true, 0, 90000);
        Game.choose(Game.text(12));
        assertEquals(Game.text(17), Game.focused());
        Game.press(Game.FIRE);
        assertTrue(settings.soundEnabled);
        Game.press(Game.DOWN, Game.RIGHT, Game.RIGHT);
        assertEquals(2, settings.difficulty);
        assertEquals(40, SoundManager.volume);
        Game.press(Game.DOWN, Game.SOFT_LEFT);
        assertFalse(settings.hintsOn);

        Game.press(Game.DOWN, Game.FIRE);
        assertEquals("English", Game.title());
        Game.press(Game.RIGHT, Game.FIRE);
        assertEquals("Einstellungen", Game.title());

        Game.choose(Game.text(19));
        assertEquals(Game.text(20), ((TextBlock)Game.body().getItem(0)).text);
        assertEquals(1, settings.progress);
        Game.press(Game.SOFT_LEFT);
        assertEquals(0, settings.progress);
        assertEquals(1200000, settings.bestTimes[0]);
        assertEquals(Game.text(12), Game.title());

        Game.press(Game.SOFT_RIGHT);
        assertEquals("Hauptmenü", Game.title());
        Settings stored = newSettings();
        assertTrue(stored.soundEnabled);
        assertFalse(stored.hintsOn);
        assertEquals(2, stored.difficulty);
        assertEquals(1, stored.selectedLevel);
    }

    // the settings as the record store holds them
    static Settings newSettings() throws Exception
    {
        java.lang.reflect.Constructor c = Settings.class.getDeclaredConstructor();
        c.setAccessible(true);
        return (Settings)c.newInstance();
    }
}
