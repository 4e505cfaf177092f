import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest
{
    /**
     * Job 11: the name and version from the JAD, then the About text.
     */
    @Test
    public void nameVersionText() throws Exception
    {
        Game.toMainMenu();
        Game.choose(Game.text(14));
        assertEquals("Sailing\u00acV 1.0.0\u00ac\u00ac" + Game.text(29), ((TextBlock)Game.body().getItem(0)).text);
    }
}
