import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirstStartTest
{
    /**
     * Job 1: the language bar comes first; the chosen language names the title screen.
     */
    @Test
    public void chosenLanguageTitlesTheGame() throws Exception
    {
        Game.start();
        assertEquals("English", ((MessageBox)TransitionScreen.current.getItem(0)).text);
        Game.press(Game.RIGHT);
        assertEquals("Deutsch", ((MessageBox)TransitionScreen.current.getItem(0)).text);
        assertEquals(1, Settings.getInstance().selectedLevel);
        Game.press(Game.FIRE);
        assertEquals("Möchtest du mit Ton spielen?", ((MessageBox)TransitionScreen.current.getItem(0)).text);
        assertEquals("Ja", ((CommandBar)TransitionScreen.current).leftLabel);
    }
}
