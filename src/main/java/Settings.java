import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The Settings class keeps persistent data for the record store.
 * Please keep in mind, that any changes in this class can break the data-format read-write process.
 */
public final class Settings
    {
    private static Settings instance;
    private String storeName = "SAILINGSTORE";
    // actual values
    public boolean soundEnabled = true;
    public int volume = 3;
    public int language = -1;
    public boolean vibrationOn = false;
    public int progress = 0;
    public String playerName;
    /**
     * Exactly 12 longs are written and read, so changing this length changes the record format.
     */
    public long bestTimes[] = new long[12]; // ms
    public boolean hintsOn = true;
    public boolean tutorialDone = true;
    public int introCount = 0;
    public long totalTime = 0;

    //--------------------------------------------------------------------------------------------------------
    /**
     * loads and saves setting to a record-storage
     */
    private Settings()
	{
	// get settings, set values to defaults if not stored
	load();
	}

    public static Settings getInstance()
	{
	// Lazily created on first access. Creating the instance runs load(), which touches the record
	// store.
	if (instance == null)
	    {
	    instance = new Settings();
	    }
	return instance;
	}
    // -- API
    //--------------------------------------------------------------------------------------------------------
    /**
     * performs the following options:
     * - if new time is faster, upgrade value 
     * - unlock next level if solved
     * - save settings
     * 
     * @param solved
     * @param level
     * @param time (in settings sense)
     * 
     * @return a combination of result-flags describing what was done
     */
    public final int recordTime(boolean solved, int level, long time)
	{
	// Result bits: 1 means a new best time, 8 solved, 2 next level unlocked, 4 next page unlocked,
	// 0x10 last level solved.
	int result = 0;

	// A faster time replaces the stored one. level must be 0..11 or the array access throws. With
	// the reset default of 20 minutes, any shorter time counts as a new best.
	if (bestTimes[level] > time)
	    {
	    bestTimes[level] = time;
	    result = 1;
	    }

	if (solved)
	    {
	    // add solved flag to result
	    result |= 8;
	    // next level unlocked
	    if (progress == level && level < 11)
		{
		// Progress only advances when the highest unlocked level is solved. Replaying an earlier
		// level leaves progress unchanged.
		progress++;

		// next page unlocked?
		if (progress % 4 == 0)
		    {
		    // Levels unlock in groups of four. For example, progress becoming 4 or 8 sets flag 4;
		    // any other step sets flag 2.
		    result |= 4;
		    }
		else
		    result |= 2;
		}
	    else if (level == 11)
		{
		// last level solved
		result |= 0x10;
		}
	    }

	save();
	return result;
	}
    //--------------------------------------------------------------------------------------------------------
    /**
     * resets the settings to defaults.
     */
    public final void resetSettings()
	{
	vibrationOn = false;
	playerName = "PLAYER";
	progress = 0;
	tutorialDone = true;

	for (int i = 0; i < bestTimes.length; i++)
	    {
	    // 60000 * 20 = 1,200,000 ms, which is 20 minutes, the "no time yet" value.
	    bestTimes[i] = 60000 * 20;
	    }

	save();
	}
    // -- store/restore data
    //--------------------------------------------------------------------------------------------------------
    /**
     * Loads settings from a record-store.
     * 
     */
    private void load()
	{
	// read data from store if available
	boolean retry = false;

	DataInputStream in = RecordStorage.readRecord(storeName);

	if (in != null)
	    {
	    try
		{
		// The read order must mirror save() exactly, field by field. A short or older record
		// throws here and falls back to the defaults.
		soundEnabled = in.readBoolean();
		volume = in.readInt();
		language = in.readInt();
		vibrationOn = in.readBoolean();
		hintsOn = in.readBoolean();
		tutorialDone = in.readBoolean();
		progress = in.readInt();
		playerName = in.readUTF();
		for (int i = 0; i < bestTimes.length; i++)
		    {
		    bestTimes[i] = in.readLong();
		    }
		introCount = in.readInt();
		totalTime = in.readLong();
		}
	    catch (Exception e)
		{
		// on caught exceptions: use default and reinit data
		retry = true;
		}
	    }
	else
	    {
	    // initialize default-values and store them to memory
	    retry = true;
	    }

	if (retry)
	    {
	    // resetSettings already saves, so the store is written twice here.
	    resetSettings();
	    save();
	    }
	}
    //--------------------------------------------------------------------------------------------------------
    /**
     * Stores settings to a record store for persistent data.
     * 
     */
    public final void save()
	{
	// convert values to byte[] array.
	try
	    {
	    ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bAOS);
	    // The write order is the record format and must match load(). Inserting or reordering a
	    // field shifts every later value on the next read.
	    out.writeBoolean(soundEnabled);
	    out.writeInt(volume);
	    out.writeInt(language);
	    out.writeBoolean(vibrationOn);
	    out.writeBoolean(hintsOn);
	    out.writeBoolean(tutorialDone);
	    out.writeInt(progress);
	    // writeUTF throws on a null name. The exception is swallowed below, so nothing would be
	    // stored.
	    out.writeUTF(playerName);
	    for (int i = 0; i < bestTimes.length; i++)
		{
		out.writeLong(bestTimes[i]);
		}
	    out.writeInt(introCount);
	    out.writeLong(totalTime);
	    out.flush();
	    bAOS.flush();
	    RecordStorage.writeRecord(storeName, bAOS);
	    }
	catch (Exception e)
	    {
	    }
	}
    }
