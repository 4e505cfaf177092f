/*
 * Plays sound resources through MMAPI players that are kept in parallel static vectors, and
 * returns each sound's position plus one as its id. play rebuilds the player from its stored path
 * and MIME type before starting it, after stopAll has closed every prefetched or started player.
 * Volume is set as a level from 0 to 5 and applied as a percentage each time a sound starts.
 */
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
    /**
     * Indexed by the type byte given to load; the last entry is never used to create a player
     * because load returns early for type 5.
     */
    public static final String[] MIME_TYPES =
    {
        "audio/x-wav",
        "audio/mpeg",
        "audio/x-mmf",
        "audio/amr",

        "audio/midi",

        "audio/x-tone-seq",
    };

    /**
     * The entries for an id sit at index id - 1 in all three vectors, and release sets them to
     * null instead of removing them, so other ids stay valid.
     */
    public static Vector players = new Vector(),
    paths = new Vector();
    public static Vector types = new Vector();
    public static int playerCount = 0;

    public static int currentIndex = -1;
    public static int volume = 100;

    /**
     * Supplies the class used to open resources, so a SoundManager must be constructed before load
     * or play.
     */
    public static SoundManager instance = null;
    public static boolean reuseAllowed = false;

    public SoundManager()
    {
        if(instance == null)
            instance = this;
    }

    /**
     * Returns the new 1-based id, or 0 if creating or realizing the player failed; the failure is
     * swallowed.
     */
    public static final int load(String filename, byte type)
    {
        // tone sequences are not loaded as players
        if(type == 5)
            return 0;
        try
        {
            Player p = Manager.createPlayer(instance.
                                            getClass().getResourceAsStream( filename ), MIME_TYPES[type]);
            p.realize();
            players.addElement(p);
            paths.addElement(filename);
            types.addElement(new Byte(type));
            currentIndex = playerCount;
            return ++playerCount;
        }
        catch(Exception e)
        {
        }
        return 0;
    }

    public static final int release(int id)
    {
        id--;
        if(id >= players.size() || id < 0)
            return 0;
        Player p;
        if((p = (Player)players.elementAt(id)) != null)
        {
            p.close();
        }
        players.setElementAt(null, id);
        paths.setElementAt(null, id);
        types.setElementAt(null, id);
        return 0;
    }

    public static final void play(int id, int loops)
    {
        // An id of 0, or one beyond the loaded range, is ignored.
        Player p = null;
        id--;
        if(id >= players.size() || id < 0)
            return;
        if(((p = (Player)players.elementAt(id)) != null) &&
           (volume != 0) && (loops != 0))
        {
            // The existing player is reused only when reuse is allowed, it is already started and
            // it is the current sound; otherwise a new player is built from the stored path and
            // type.
            if(!reuseAllowed || (p.getState() != Player.STARTED) || (id != currentIndex))
            {
                stopAll();
                // stopAll leaves a player that is only realized open
                p.close();
                try
                {
                    p = Manager.createPlayer(instance.
                                             getClass().getResourceAsStream((String)paths.elementAt(id)),
                                             MIME_TYPES[((Byte)types.elementAt(id)).byteValue()]);
                    p.realize();
                    players.setElementAt(p, id);
                }
                catch(Exception e)
                {
                    return;
                }
                currentIndex = id;
                try
                {
                    p.prefetch();
                }
                catch(Exception e)
                {
                }
                try
                {
                    p.setMediaTime(0);
                }
                catch(Exception e)
                {
                }
                // MMAPI treats -1 as looping without end, so any lower count becomes -1.
                if(loops < -1)
                    loops = -1;
                p.setLoopCount(loops);
            }
            // The volume and unmute are applied on every call, including when the running player
            // is reused.
            VolumeControl volCtl = (VolumeControl)p.getControl("VolumeControl");
            if(volCtl != null)
            {
                volCtl.setMute(false);
                volCtl.setLevel(volume);
            }
            try
            {
                p.start();
            }
            catch(Exception e)
            {
            }
            // Reuse is allowed only until the next play call.
            reuseAllowed = false;
        }
    }

    public static final void stopAll()
    {
        Player p = null;
        reuseAllowed = false;
        currentIndex = -1;
        for(int i = 0; i < playerCount; i++)
        {
            p = (Player)players.elementAt(i);
            // Only players that are prefetched or started get stopped, deallocated and closed;
            // released entries are null and are skipped.
            if(p != null && (p.getState() == Player.PREFETCHED || p.getState() == Player.STARTED))
            {
                try
                {
                    p.stop();
                }
                catch(Exception e)
                {
                }
                try
                {
                    p.deallocate();
                }
                catch(Exception e)
                {
                }
                try
                {
                    p.close();
                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Clamps the level to 0..5 and stores it as a percentage in steps of 20, so 3 becomes 60; the
     * clamped level is returned.
     */
    public static final int setVolume(int level)
    {
        if(level < 0)
            level = 0;
        if(level > 5)
            level = 5;
        volume = level * 20;
        return level;
    }

    public static final void vibrate(int durationMillis)
    {
        GameCanvasApp.display.vibrate(durationMillis);
    }
}
