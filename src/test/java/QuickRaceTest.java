/*
 * Drives the quick-race screen by key presses. The race spinner and the strength spinner set the
 * static Focus.level and Focus.opponent, a course preview is drawn into an off-screen image, and
 * the left soft key starts a two-boat race.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class QuickRaceTest
{
    /**
     * Job 6: the two spinners pick the race and the opponent's strength, the preview draws the
     * chosen race's course, Start races it.
     */
    @Test
    public void spinnersPickRaceAndStrength() throws Exception
    {
        Game.toMainMenu();
        // Recording a time for race 0 first raises progress, so the race spinner can step right to
        // race 1.
        Settings.getInstance().recordTime(true, 0, 90000);
        Game.choose(Game.text(10));
        Game.choose(Game.text(106));
        Game.press(Game.RIGHT);
        assertEquals(1, Focus.level);
        Game.press(Game.DOWN, Game.RIGHT, Game.RIGHT);
        assertEquals(3, Focus.opponent);

        Image preview = Image.createImage(46, 46);
        Focus.drawFocus(preview.getGraphics(), 0, 0, 46, 46, -1, 0, 0,
                        new Sprite(Image.createImage("/overview.png"), getClass().getResourceAsStream("/overview.ssd")));
        // The preview sheet is one flat blue, so more than 20 white pixels can only come from
        // drawn course lines.
        assertTrue("course lines in the preview", Game.pixels(preview, 0xFFFFFF) > 20);

        Game.press(Game.SOFT_LEFT);
        Focus race = (Focus)Game.waitForScene(Focus.class, 3000);
        assertEquals(2, race.karts.length);
    }
}
