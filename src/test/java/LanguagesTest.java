/*
 * Starts the game and loads lang.dat. It checks that the file lists exactly English and German,
 * each with non-empty labels for the settings and selection screens. Every index in READ must hold
 * a non-empty text in both languages, and one German text must be long.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanguagesTest
{
    // every text index the game reads
    static final int[] READ = {0, 1, 2, 3, 4, 5, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 26, 27, 28, 29, 30, 31, 36, 39, 40, 41, 42, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 69, 80, 81,
        82, 85, 87, 89, 91, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106};

    /**
     * lang.dat holds English and German, each with its table entries and every text the game
     * reads.
     */
    @Test
    public void bothLanguagesHoldEveryText() throws Exception
    {
        Game.start();
        GameCanvasApp app = GameCanvasApp.instance;
        app.loadLanguages();
        assertArrayEquals(new String[] {"en", "de"}, GameCanvasApp.langKeys);
        for(int language = 0; language < 2; language++)
        {
            assertFalse(GameCanvasApp.langSettingLabels[language].length() == 0);
            assertFalse(GameCanvasApp.langSelectLabels[language].length() == 0);
            String[] texts = app.loadText(language);
            // The failure message names the language key and the text index, so a missing entry
            // can be found.
            for(int i = 0; i < READ.length; i++)
                assertTrue(GameCanvasApp.langKeys[language] + " " + READ[i], texts[READ[i]].length() > 0);
        }
        assertTrue(app.loadText(1)[22].length() > 400);
    }
}
