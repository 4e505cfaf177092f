import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        Game.toMainMenu();
    }

    /**
     * Job 9: the switches toggle, the volume scale steps, the language bar comes back to the
     * settings, reset asks first, the right soft key saves.
     */
    @Test
    public void switchesScaleLanguageResetSave() throws Exception
    {
        Settings settings = Settings.getInstance();
        // Sets progress to 1 so the reset further down has something to clear.
        settings.recordTime(true, 0, 90000);
        Game.choose(Game.text(12));
        assertEquals(Game.text(17), Game.focused());
        Game.press(Game.FIRE);
        assertTrue(settings.soundEnabled);
        Game.press(Game.DOWN, Game.RIGHT, Game.RIGHT);
        assertEquals(2, settings.volume);
        // Volume level 2 reaches the sound player as 40.
        assertEquals(40, SoundManager.volume);
        Game.press(Game.DOWN, Game.SOFT_LEFT);
        assertFalse(settings.hintsOn);

        Game.press(Game.DOWN, Game.FIRE);
        // The language bar takes the current language's name as its title.
        assertEquals("English", Game.title());
        Game.press(Game.RIGHT, Game.FIRE);
        // Choosing the next language returns to the settings, now titled in German.
        assertEquals("Einstellungen", Game.title());

        Game.choose(Game.text(19));
        assertEquals(Game.text(20), ((TextBlock)Game.body().getItem(0)).text);
        assertEquals(1, settings.progress);
        // Reset asks first; only the left soft key clears the progress and the best times.
        Game.press(Game.SOFT_LEFT);
        assertEquals(0, settings.progress);
        // A reset best time is 1200000.
        assertEquals(1200000, settings.bestTimes[0]);
        assertEquals(Game.text(12), Game.title());

        Game.press(Game.SOFT_RIGHT);
        // The main menu title in German shows that the right soft key saved and left the settings.
        assertEquals("Hauptmenü", Game.title());
        // Built fresh from the record store, so these assertions check what was saved, not the
        // values held in memory.
        Settings stored = newSettings();
        assertTrue(stored.soundEnabled);
        assertFalse(stored.hintsOn);
        assertEquals(2, stored.volume);
        assertEquals(1, stored.language);
    }

    /**
     * The volume scale differs at each level, and outlines all its bars where they don't overlap;
     * with an icon too narrow for five, the stored value maps onto three bars and back.
     */
    @Test
    public void volumeScaleBars() throws Exception
    {
        IconItem.setColors(0x112233, 0x445566, 0x778899, Graphics.LEFT);
        BitmapFont font = BitmapFont.getFont("/fontSmall.bff", 1, 2);
        assertFalse(outline(2, font) == outline(4, font));
        BitmapFont wide = BitmapFont.getFont("/fontSmall.bff", 5, 6);
        wide.ascent = wide.padding + 11;
        // With the wide font, levels 5 and 3 have the same count of border pixels, so every bar is
        // outlined at any level.
        assertEquals(outline(5, wide), outline(3, wide));

        BitmapFont narrow = BitmapFont.getFont("/fontSmall.bff", 3, 4);
        narrow.ascent = narrow.padding + 7;
        // With this narrow font, the icon is too narrow for five bars.
        IconItem three = new IconItem(2, 5, IconItem.SCALE, "", narrow, narrow);
        three.owner = SailingMain.instance;
        three.layout(100, 20);
        // A stored volume of 5 shows as three bars.
        assertEquals(3, three.level);
        three.handleKey(GameCanvas.LEFT_PRESSED, 0);
        // One step left, to two of three bars, stores 3; one step right, back to three bars,
        // stores 5 again.
        assertEquals(3, Settings.getInstance().volume);
        three.handleKey(GameCanvas.RIGHT_PRESSED, 0);
        assertEquals(5, Settings.getInstance().volume);
    }

    // the pixels in border colour of a volume scale at the level
    static int outline(int level, TextPainter font)
    {
        IconItem item = new IconItem(2, level, IconItem.SCALE, "", font, font);
        item.layout(100, 20);
        Image image = Image.createImage(100, 20);
        item.paint(image.getGraphics());
        return Game.pixels(image, 0x112233);
    }

    // the settings as the record store holds them
    static Settings newSettings() throws Exception
    {
        // The constructor is private, so it is reached by reflection.
        java.lang.reflect.Constructor c = Settings.class.getDeclaredConstructor();
        c.setAccessible(true);
        return (Settings)c.newInstance();
    }
}
