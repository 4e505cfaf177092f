import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Stand-in for the ad SDK's start/end hook. It shows no ad: at the start it runs the game's own
 * start methods in their order, at the end it ends the MIDlet.
 */
public final class VSERV_BCI_CLASS_000
{
    private final MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet)
    {
        this.midlet = midlet;
    }

    public final void showAtStart()
    {
        SailingMain main = (SailingMain)midlet;
        main.VSERV_BCI_orgApp_Start_000();
        try
        {
            main.VSERV_BCI_orgApp_Start_001();
        }
        catch(MIDletStateChangeException e)
        {
        }
    }

    public final void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
