/*
 * Checks that settings, progress and best times outlive the JVM. The test run changes them through
 * the menus on a file-backed store under a new temporary home, then quits so they are saved. It
 * then runs this class's main in a child JVM with the same home, and compares the single line the
 * child prints.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

public class RestartTest
{
    /**
     * Job 13: settings, progress and best times made in one run are there in the next, which
     * starts in a new JVM on the same record store.
     */
    @Test
    public void storeSurvivesRestart() throws Exception
    {
        File home = Files.createTempDirectory("sailing").toFile();
        // user.home is set before Game.start, so the store is created empty in the new temporary
        // directory rather than in one left by earlier runs.
        System.setProperty("user.home", home.getPath());
        Game.start("file");
        Game.press(Game.RIGHT, Game.FIRE, Game.SOFT_RIGHT);
        Thread.sleep(2500);
        Game.settle();
        Game.press(Game.FIRE);
        Game.choose(Game.text(12));
        Game.press(Game.DOWN, Game.RIGHT, Game.DOWN, Game.FIRE, Game.SOFT_RIGHT);
        // This gives progress 1 and a best time of 75000 for race 0, both of which the child must
        // report.
        Settings.getInstance().recordTime(true, 0, 75000);
        Game.choose(Game.text(15));
        Game.press(Game.SOFT_LEFT);

        Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true", "-Duser.home=" + home,
            "RestartTest").redirectErrorStream(true).start();
        String result = null;
        BufferedReader out = new BufferedReader(new InputStreamReader(next.getInputStream(), "UTF-8"));
        // Only the line starting with "restarted:" is kept, since stderr is merged in; result
        // stays null if the child never prints it.
        for(String line; (line = out.readLine()) != null; )
            if(line.startsWith("restarted:"))
                result = line;
        next.waitFor();
        assertEquals("restarted: Möchtest du mit Ton spielen? sound false volume 1 hints false progress 1 best 75000", result);
    }

    /**
     * The second run: starts the game and tells what it shows and holds.
     */
    public static void main(String[] args) throws Exception
    {
        Game.start("file");
        Settings s = Settings.getInstance();
        System.out.println("restarted: " + Game.title() + " sound " + s.soundEnabled + " volume " + s.volume
                           + " hints " + s.hintsOn + " progress " + s.progress + " best " + s.bestTimes[0]);
        // exit ends the child even while game threads still run, so waitFor in the parent returns.
        System.exit(0);
    }
}
