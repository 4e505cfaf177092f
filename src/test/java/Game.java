import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test harness: starts the game as a phone does, from its JAD, in MicroEmulator's headless mode
 * inside this JVM (so the game's statics are visible here), and drives it with key codes.
 */
public final class Game
{
    /**
     * Handed straight to the canvas's keyPressed and keyReleased.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Starts the MIDlet with its record store in memory and waits for its first screen.
     */
    public static void start() throws Exception
    {
        start("memory");
    }

    public static void start(String rms) throws Exception
    {
        // The system class loader puts the game in this JVM's loader so tests share its statics;
        // target/Sailing.jad must exist.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "--propertiesjad", "target/Sailing.jad", "SailingMain"});
        settle();
    }

    /**
     * Presses and releases each key in turn, letting the game take each one.
     */
    public static void press(int... codes) throws Exception
    {
        for(int code : codes)
        {
            GameCanvasApp.instance.keyPressed(code);
            // Released at once so each code is one tap; holding keys is left to Autopilot.
            GameCanvasApp.instance.keyReleased(code);
            settle();
        }
    }

    /**
     * Waits until the screen shown last runs and is the game loop's scene, or a race is.
     */
    public static void settle() throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        do
        {
            // Sleeps before the first check, so even a settled screen gets 120 ms.
            Thread.sleep(120);
        }
        // Gives up after 5 seconds without failing; the caller's assertions then fail instead.
        while(System.currentTimeMillis() < end && !(GameCanvasApp.currentScene instanceof Focus
              || (TransitionScreen.current != null && TransitionScreen.current.state == 0
                  && GameCanvasApp.currentScene == TransitionScreen.current)));
    }

    /**
     * Waits up to ms for the game loop's scene to be of the given class.
     */
    public static Object waitForScene(Class type, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while(System.currentTimeMillis() < end && !type.isInstance(GameCanvasApp.currentScene))
            Thread.sleep(50);
        // Returned even on timeout, so a caller's cast can fail.
        return GameCanvasApp.currentScene;
    }

    public static String text(int index)
    {
        return SailingMain.texts[index];
    }

    /**
     * The title of the current screen.
     */
    public static String title()
    {
        // The title is the screen's first item.
        return ((MessageBox)TransitionScreen.current.getItem(0)).text;
    }

    /**
     * The body of the current screen: the list under the title.
     */
    public static ItemContainer body()
    {
        // The body is the screen's last item.
        return (ItemContainer)TransitionScreen.current.getItem(TransitionScreen.current.items.size() - 1);
    }

    /**
     * The text of the body's focused item.
     */
    public static String focused()
    {
        ItemContainer body = body();
        // With no focused item, index -1 makes elementAt throw.
        ListItem item = body.getItem(body.focusIndex);
        return item instanceof IconItem ? ((IconItem)item).label : ((Label)item).text;
    }

    /**
     * Moves down the body list to the entry with the given text and selects it.
     */
    public static void choose(String entry) throws Exception
    {
        // At most 12 presses; an entry further down is reported as missing.
        for(int i = 0; i < 12 && !entry.equals(focused()); i++)
            press(DOWN);
        if(!entry.equals(focused()))
            throw new AssertionError("no entry " + entry + " on " + title());
        press(FIRE);
    }

    /**
     * From the first start to the main menu: English, sound off, logo, intro.
     */
    public static void toMainMenu() throws Exception
    {
        start();
        // FIRE keeps English, SOFT_RIGHT answers no to sound.
        press(FIRE, SOFT_RIGHT);
        // The logo passes on time, not on keys.
        Thread.sleep(2500);
        settle();
        // FIRE leaves the intro.
        press(FIRE);
    }

    /**
     * How many pixels of the image have the colour rgb.
     */
    public static int pixels(Image image, int rgb)
    {
        int w = image.getWidth(), h = image.getHeight();
        int[] data = new int[w * h];
        image.getRGB(data, 0, w, 0, 0, w, h);
        int count = 0;
        for(int i = 0; i < data.length; i++)
            if((data[i] & 0xFFFFFF) == rgb)
                count++;
        return count;
    }
}
