import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BestTimesTest
{
    /**
     * Job 8: the unlocked course lists its four races with their times as m:ss.hh, or dashes
     * while a race has none.
     */
    @Test
    public void courseListsTimes() throws Exception
    {
        Game.toMainMenu();
        // Race 1 is the second listed, so the first shows dashes; 83456 shows as 1:23.45.
        Settings.getInstance().recordTime(true, 1, 83456);
        Game.choose(Game.text(11));
        // The second course is still locked.
        assertFalse(Game.body().getItem(1).isEnabled());
        Game.press(Game.FIRE);
        assertEquals(Game.text(80), Game.title());
        String times = ((TextBlock)Game.body().getItem(0)).text;
        assertTrue(times, times.startsWith(Game.text(94) + "\u00ac--:--.--\u00ac\u00ac" + Game.text(95) + "\u00ac1:23.45\u00ac\u00ac"));
        Game.press(Game.SOFT_RIGHT);
        assertEquals(Game.text(11), Game.title());
    }
}
