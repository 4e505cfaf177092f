import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TitleTest
{
    /**
     * Job 2: yes to sound, the logo moves on by itself after two seconds, the intro plays its
     * tune and any key opens the main menu.
     */
    @Test
    public void soundLogoIntroMainMenu() throws Exception
    {
        Game.start();
        Game.press(Game.FIRE);
        assertEquals(Game.text(5), Game.title());
        Game.press(Game.SOFT_LEFT);
        // actionParam is 34 for as long as the logo shows; after one second it has not yet moved
        // on.
        assertEquals(34, TransitionScreen.current.actionParam);
        Thread.sleep(1000);
        assertEquals(34, TransitionScreen.current.actionParam);
        // the logo moves on after two seconds, once the intro screen is built
        for(int i = 0; i < 200 && TransitionScreen.current.actionParam == 34; i++)
            Thread.sleep(50);
        Game.settle();
        CommandBar intro = (CommandBar)TransitionScreen.current;
        assertEquals(Game.text(8), intro.centeredLabel);
        assertTrue(Settings.getInstance().soundEnabled);
        // The intro tune is the only sound player made so far.
        assertEquals(1, SoundManager.playerCount);
        Game.press(Game.DOWN);
        assertEquals(Game.text(31), Game.title());
    }
}
