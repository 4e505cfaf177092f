import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BoatRaceTest
{
    /**
     * Job 4: Play, Boats, a boat's page, Start: that boat races alone; the right soft key leaves
     * the race for the boat's page. With hints on, the countdown shows how to steer; with hints
     * off, it doesn't.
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
        // Taken straight after the race appears, while the countdown shows.
        int[] hinted = lowerHalf(race);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScene(CommandBar.class, 3000);
        Game.settle();
        assertEquals(Game.text(42), Game.title());

        // Set directly rather than through the settings menu.
        Settings.getInstance().hintsOn = false;
        Game.press(Game.SOFT_LEFT);
        int[] plain = lowerHalf((Focus)Game.waitForScene(Focus.class, 3000));
        int hint = 0;
        for(int i = 0; i < plain.length; i++)
            if(plain[i] != hinted[i])
                hint++;
        // More than 20 changed pixels, so small differences don't pass as the hint.
        assertTrue("the hint only with hints on", hint > 20);
    }

    // the lower half of the race as it paints during the countdown
    private static int[] lowerHalf(Focus race)
    {
        int w = GameCanvasApp.instance.getWidth(), h = GameCanvasApp.instance.getHeight();
        Image image = Image.createImage(w, h);
        // Painted into an image, so the screen is not needed.
        race.paint2(image.getGraphics());
        // h - h / 2 rows so an odd height keeps its last row: h 321 gives 161 rows from row 160.
        int[] rgb = new int[w * (h - h / 2)];
        image.getRGB(rgb, 0, w, 0, h / 2, w, h - h / 2);
        return rgb;
    }
}
