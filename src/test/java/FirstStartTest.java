import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class FirstStartTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        // Started once for the class: the first test sees the first start's language bar, the
        // second reuses the running game.
        Game.start();
    }

    /**
     * Job 1: the language bar comes first; the chosen language names the title screen.
     */
    @Test
    public void chosenLanguageTitlesTheGame() throws Exception
    {
        assertEquals("English", ((MessageBox)TransitionScreen.current.getItem(0)).text);
        Game.press(Game.RIGHT);
        assertEquals("Deutsch", ((MessageBox)TransitionScreen.current.getItem(0)).text);
        // The choice is stored as soon as the language changes.
        assertEquals(1, Settings.getInstance().language);
        Game.press(Game.FIRE);
        assertEquals("Möchtest du mit Ton spielen?", ((MessageBox)TransitionScreen.current.getItem(0)).text);
        assertEquals("Ja", ((CommandBar)TransitionScreen.current).leftLabel);
    }

    /**
     * A bar of one item wider than itself starts the item at its gap.
     */
    @Test
    public void barOfOneWideItem() throws Exception
    {
        // 8 is the gap the item is expected to start at.
        HorizontalMenu bar = new HorizontalMenu(3, 0, 8);
        ImagePanel flag = new ImagePanel(-1, -1, Image.createImage(80, 20), null, 3);
        bar.addItem(flag, 1);
        bar.layout(60, 40);
        // An 80 wide item in a 60 wide bar starts at 8, not at the centred -10.
        assertEquals(8, flag.getBounds().x);
    }
}
