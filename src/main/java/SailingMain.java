import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Primary MIDlet entry point for the sailing game.
 * This class manages loading resources, displaying screens, and behavior specific to this game.
 */

public class SailingMain extends MIDlet implements Runnable {

	/** holds reference to game manager */
    private GameCanvasApp mainController;
    
    /** holds reference to this MIDlet instance */
    public static SailingMain instance;

    /** holds the array of all strings for the selected language */
    public static String[] texts;

    /** holds reference to regular font. */
    private TextPainter smallFont;

    /** holds reference to bold font. */
    private TextPainter mediumFont;

    /** holds reference to smaller font. */
    private TextPainter tinyFont;

    /** holds reference to default font */
    private TextPainter defaultFont;

    /** holds reference to font for highlighted items */
    private TextPainter highlightFont;

    /** holds reference to default background */
    private TiledPainter backdrop;

    /** holds reference to background image */
    private Image carbonImage;

    /** holds reference to default amount of padding to put around elements */
    private Insets padding;

    /** holds reference to menu image parts */
    private Sprite menuSprites;

    /** holds reference reference to default background */
    private BorderPainter menuBackground;

    /** holds reference to frame border */
    private BorderPainter frameBorder;

    /** holds reference to what screen is currently being shown */
    private int currentScreenId;

    /** holds reference to header image */
    private Image menuHeaderImage;

    /** holds reference to image with all the game image parts on it */
    private Image menuPartsImage;

    /** holds reference to the language screen's title */
    private MessageBox languageTitle;

    /** holds reference to the language screen */
    private CommandBar languageScreen;

    /** holds reference to sound record currently playing */
    private int recordId;

    /** holds reference ink color */
    private int[] tabColors;

    /** holds reference to splash screen pending state */
    private boolean splashPending;

    /** holds reference to language changed state */
    private boolean needsReload;

    /**
     * Loads all of the global resources, such as the fonts and images
     */
    private void loadResources(){
        // Any failure to load a resource is swallowed, and the fields loaded after the failing
        // step stay null.
        try {
          smallFont = BitmapFont.getFont("/fontSmall.bff", 23402, 13302014);
          mediumFont = BitmapFont.getFont("/fontSmall.bff", 5460811, 14408664);
          tinyFont = BitmapFont.getFont("/fontSmall.bff", 5460811, 3355438);
          // defaultFont and highlightFont are aliases of the two fonts above. Screens use these
          // roles rather than the fonts themselves.
          defaultFont = smallFont;
          highlightFont = mediumFont;

          carbonImage = Image.createImage("/carbon.png");
          backdrop = new TiledPainter(null, carbonImage, new Rect(0, 0, carbonImage.getWidth(), carbonImage.getHeight()));
          backdrop.applyAnchor(Graphics.HCENTER);
          backdrop.offsetX = carbonImage.getWidth()/2;

          
          frameBorder = new BorderPainter(backdrop, new int[]{0, 0, 0, 0}, Graphics.BOTTOM, 1);
          padding = new Insets(1, 1, 1, 1);

          menuPartsImage = Image.createImage("/menuparts.png");
          menuSprites = new Sprite(menuPartsImage, getClass().getResourceAsStream("/menuparts.ssd"));

          // Must come after highlightFont and padding are assigned, because it receives their
          // current values.
          CommandBar.configure(highlightFont, padding);

          menuBackground = new BorderPainter(null, new int[]{0xAEADA9, 0x68685F, 0x68685F, 0x68685F}, Graphics.TOP, 1);

          menuHeaderImage = Image.createImage("/menuheader.png");

          tabColors = new int[]{23402, 13302014, 23402, 13302014};
        }
        catch (Exception e) {
        }

      }

    /**
     * Creates a menu icon.
     *
     * @param id menu identifier
     * @param value option value
     * @param label menu label
     * @param iconFrame icon frame index
     * @param labelFrame label frame index
     * @return IconListItem
     */
    private Component createButton(int id, int value, String label, int iconFrame, int labelFrame) {
      IconListItem item = new IconListItem(id, value, label, smallFont, Graphics.HCENTER | Graphics.VCENTER, mediumFont, menuSprites, iconFrame, labelFrame);
      item.setInsets(padding);
      item.owner = this;
      return item;
    }

    /**
     * Creates a command bar with a title bar at the top
     *
     * @param title screen title
     * @return CommandBar
     */
    private CommandBar createListScreen(String title) {
        CommandBar cmds = new CommandBar(-1, -1);
        cmds.setPaintChain(backdrop);
        cmds.addItem(new MessageBox(-1, -1, defaultFont, title, backdrop, new ImagePanel(-1, -1, menuHeaderImage, null, 0), -1), 0);
        cmds.owner = this;
        cmds.setCustomPanel(menuBackground);
        return cmds;
    }

    /**
     * Creates a main menu
     *
     * @return TransitionScreen
     */
    public final TransitionScreen createMainMenu() {
        CommandBar cmds = createListScreen(texts[31]);

        final int baseCount = 7;
        // One slot of the baseCount range is never filled (case 3 below), so the base array size
        // is baseCount - 1. It grows by one when vibrationOn adds the extra leading entry.
        int setup = baseCount - 1;
        if(Settings.getInstance().vibrationOn) {
          setup++;
        }

        int[] actions = new int[setup];
        int[] labels = new int[setup];

        // The same variable is reused as the starting slot for the loop below. It does not hold an
        // array size here.
        setup = Settings.getInstance().vibrationOn? 0: 1;
        // Walks slots 1..7 when vibrationOn is false and 0..7 when it is true. Slot 3 writes
        // nothing and undoes the increment of m, so the array holds 6 or 7 entries, matching the
        // size chosen above. The slot-0 entry only appears when vibrationOn is true.
        for(int n = setup, m = 0; n < baseCount + 1; n++, m++) {
          switch(n) {
            case 0: {
              actions[m] = 4;
              labels[m] = 30;
              break;
            }
            case 1: {
              actions[m] = 13;
              labels[m] = 10;
              break;
            }
            case 2: {
              actions[m] = 30;
              labels[m] = 11;
              break;
            }
            case 3: {
              // Slot 3 adds no entry. Stepping m back keeps the following entries contiguous, so
              // the filled count still equals the array length.
              m--;
              break;
            }
            case 4: {
              actions[m] = 8;
              labels[m] = 12;
              break;
            }
            case 5: {
              actions[m] = 9;
              labels[m] = 13;
              break;
            }
            case 6: {
              actions[m] = 11;
              labels[m] = 14;
              break;
            }
            case 7: {
              actions[m] = 12;
              labels[m] = 15;
              break;
            }
          }
        }

        final ScrollList list = createItemList(null, actions, labels, null, null);
        cmds.addItem(list, 1);

        cmds.setLabels(texts[3], null, -1, -1, true, true);
        return cmds;
      }
    
    /**
     * Creates play menu
     *
     * @return TransitionScreen
     */
    private TransitionScreen createPlayMenu() {
      Focus.focusEnabled = false;
      CommandBar cmds = createListScreen(texts[10]);
      final ScrollList list = createItemList(null, new int[]{6, 5, 7}, new int[]{36, 69, 106}, new int[]{0, 2, 4}, new int[]{1, 3, 5});
      cmds.addItem(list, 1);
      cmds.setLabels(texts[3], texts[2], -1, 3, true, true);
      return cmds;
    }

    /**
     * Creates help menu
     *
     * @return TransitionScreen
     */
    private TransitionScreen createHelpMenu() {
      CommandBar cmds = createListScreen(texts[13]);

      final ScrollList list = createItemList(null, new int[]{14, 16, 15, 17}, 
                                                        new int[]{21, 25, 23, 27}, null, null);
      cmds.addItem(list, 1);

      cmds.setLabels(texts[3], texts[2], -1, 3, true, true);
      return cmds;
    }

    /**
     * Creates a scrollable text view screen
     *
     * @param title title text
     * @param content body contents
     * @param rightKey id of action to perform when the right command is pressed
     * @return TransitionScreen
     */
    private TransitionScreen createTextScreen(String title, String content, int rightKey) {
      CommandBar cmds = createListScreen(title);

      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);

      list.addItem(new TextBlock(-1, -1, content, smallFont, Graphics.HCENTER | Graphics.VCENTER), 100);
      cmds.addItem(list, 1);

      cmds.setLabels(null, texts[2], -1, rightKey, true, true);
      return cmds;
    }

    /**
     * Creates a settings screen
     *
     * @return TransitionScreen
     */
    private TransitionScreen createSettingsScreen() {
      IconItem.setColors(0, 13302014, 14408664, Graphics.HCENTER | Graphics.TOP);
      CommandBar cmds = createListScreen(texts[12]);

      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);

      final Settings settings = Settings.getInstance();

      IconItem item = new IconItem(1, settings.soundEnabled? 1: 0, IconItem.SWITCH, texts[17], smallFont, mediumFont);
      item.owner = this;
      list.addItem(item, 100);

      // When sound is off, the volume item is shown at 0 whatever volume is stored.
      item = new IconItem(2, settings.soundEnabled? settings.volume: 0, IconItem.SCALE, texts[18], smallFont, mediumFont);
      item.owner = this;
      list.addItem(item, 100);

      item = new IconItem(3, settings.hintsOn? 1: 0, IconItem.SWITCH, texts[16], smallFont, mediumFont);
      item.owner = this;
      list.addItem(item, 100);

      // The language item only appears when more than one language exists. It is indexed by the
      // stored language, which must be a valid index.
      if(GameCanvasApp.langSettingLabels.length > 1) {
        item = new IconItem(-1, 0, IconItem.CHECK_BOX, GameCanvasApp.langSettingLabels[settings.language], smallFont, mediumFont);
        item.owner = this;
        list.addItem(item, 100);
      }

      item = new IconItem(-1, 18, IconItem.CHECK_MARK, texts[19], smallFont, mediumFont);
      item.owner = this;
      list.addItem(item, 100);

      cmds.addItem(list, 1);

      cmds.setLabels(GameCanvasApp.langSelectLabels[settings.language], texts[2], -1, 28, true, false);
      cmds.owner = this;
      return cmds;
    }

    /**
     * Creates boat selection menu
     *
     * @return TransitionScreen
     */
    public final TransitionScreen createBoatMenu() {
      CommandBar cmds = createListScreen(texts[36]);

      // id, option, text, menu frame, hover frame

      final ScrollList list = createItemList(new int[]{0, 1, 2, 3}, new int[]{19, 19, 19, 19}, new int[]{39, 40, 41, 42}, new int[]{12, 14, 16, 18}, new int[]{13, 15, 17, 19});
      cmds.addItem(list, 1);

      cmds.setLabels(texts[3], texts[2], -1, 13, true, true);
      return cmds;
    }

    /**
     * Creates in-game statistics menu
     *
     * @return TransitionScreen
     */
    private TransitionScreen createStatsMenu() {
      CommandBar cmds = createListScreen(texts[11]);

      int progress = Settings.getInstance().progress;
      int selection = -1;
      // Every four units of progress unlocks one more category, up to all three. For example,
      // progress 5 makes categories 0 and 1 selectable and leaves category 2 in tinyFont with no
      // owner.
      if(progress < 4) {
        selection = 0;
      }
      else if(progress < 8) {
        selection = 1;
      }
      else{
        selection = 2;
      }

      final int[] options = new int[]{0, 1, 2};
      final int[] values = new int[]{10, 10, 10};
      final int[] actions = new int[]{80, 81, 82};

      // Starts with an empty values array, so the list only holds the items added below.
      final ScrollList list = createItemList(null, new int[]{}, null, null, null);

      int n = 0;
      for (; n <= selection; n++) {
        final Label item = new Label(options[n], values[n], texts[actions[n]], smallFont, Graphics.HCENTER | Graphics.VCENTER);
        item.setInsets(padding);
        item.setHighlightPainter(mediumFont);
        item.owner = this;
        list.addItem(item, 100);
      }
      for (; n <= 2; n++) {
        list.addItem(new Label(options[n], values[n], texts[actions[n]], tinyFont, Graphics.HCENTER | Graphics.VCENTER), 100);
      }

      cmds.addItem(list, 1);
      cmds.setLabels(texts[3], texts[2], -1, 3, true, true);
      return cmds;
    }

    /**
     * Creates best times screen for the given course category
     *
     * @param category course category
     * @return TransitionScreen
     */
    private TransitionScreen createTimesScreen(int category) {

      int start = 0;
      int label = 0;
      int title = 0;
      // Each category covers four consecutive entries in bestTimes and four consecutive labels.
      // Any category other than 0..2 leaves everything at 0 and reads label and title index 0.
      if(category == 0) {
        start = 0;
        label = 94;
        title = 80;
      }
      else if (category == 1) {
        start = 4;
        label = 98;
        title = 81;
      }
      else if(category == 2) {
        start = 8;
        label = 102;
        title = 82;
      }

      final StringBuffer text = new StringBuffer();
      long[] times = Settings.getInstance().bestTimes;

      for (int n = 0; n < 4; n++) {
        text.append(texts[label]);
        text.append('\u00ac');
        // This reads indices start..start+3, so bestTimes must hold at least start + 4 entries, up
        // to 12 for category 2.
        long best = times[start];
        // 1200000 marks a race without a recorded time
        if(best == 1200000L) {
          text.append("--:--.--\u00ac\u00ac");
        }
        else{
          // Splits milliseconds into m:ss.hh. For example, 83456 gives 1 minute, then 23456 ms,
          // which gives 23 seconds, then 456 ms, which gives 45 hundredths, shown as "1:23.45".
          int minutes = (int)(best/(60 * 1000));
          if(minutes == 0) {
            text.append('0');
          }
          else{
            text.append(minutes);
          }

          text.append(':');

          best = best - (minutes * 1000 * 60);
          int seconds = (int)(best/1000);
          if(seconds < 10) {
            text.append("0");
          }
          text.append(seconds);

          text.append('.');

          best = best - (seconds * 1000);
          int hundredths = (int)(best/10);
          if(hundredths < 10) {
            text.append("0");
          }
          text.append(hundredths);

          // No separator after the last entry. An unrecorded entry always appends its own
          // separator, even when it is last.
          if(n != 3) {
            text.append("\u00ac\u00ac");
          }
        }
        label++;
        start++;
      }

      CommandBar cmds = (CommandBar)createTextScreen(texts[title], text.toString(), 30);
      cmds.setLabels(null, texts[2], -1, 30, true, true);
      return cmds;
    }

    /**
     * Creates a boat selection panel with a screenshot and a description for the given boat id
     *
     * @param id boat id
     * @return TransitionScreen
     */
    private TransitionScreen createBoatSelect(int id) {

      // Tags the id with kind 0x01000000 so resumeCurrentScreen can rebuild this screen. For
      // example, id 2 is stored as 0x01000002.
      currentScreenId = id|0x01000000;

      int boatTitle = 0;
      int boatLabel = 0;
      if(id == 0) {
        boatTitle = 39;
        boatLabel = 85;
        menuSprites.setFrame(20);
      }
      else if(id == 3){
        boatTitle = 42;
        boatLabel = 91;
        menuSprites.setFrame(23);
      }
      else if(id == 1){
        boatTitle = 40;
        boatLabel = 87;
        menuSprites.setFrame(22);
      }
      else if(id == 2) {
        boatTitle = 41;
        boatLabel = 89;
        menuSprites.setFrame(21);
      }

      // Resets the focus and then moves it to this boat, so the highlight matches the boat shown.
      Focus.setFocus(0, false);
      String title = texts[boatTitle];
      Focus.moveFocus(id, false);

      CommandBar cmds = createListScreen(title);

      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);

      Rect frame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
      list.addItem(new ImagePanel(-1, -1, menuPartsImage, frame, Graphics.HCENTER | Graphics.TOP), 100);

      list.addItem(new TextBlock(-1, -1, texts[boatLabel], smallFont, Graphics.HCENTER | Graphics.VCENTER), 100);

      cmds.addItem(list, 1);
      cmds.setLabels(texts[4], texts[2], 24, 6, true, false);
      return cmds;
    }

    /**
     * Creates a course selection menu
     *
     * @return TransitionScreen
     */
    private TransitionScreen createCourseMenu() {
      CommandBar cmds = createListScreen(texts[69]);

      int progress = Settings.getInstance().progress;
      // Four races make one course, so progress / 4 is the highest unlocked course index, capped
      // at the last index, 2. For example, progress 9 unlocks courses 0..2 and progress 5 unlocks
      // courses 0..1.
      if(progress/4 > 2) {
        progress = 2;
      }
      else{
        progress = progress/4;
      }

      final int[] ids = new int[]{0, 1, 2};
      final int[] actions = new int[]{80, 81, 82};
      final int[] icons = new int[]{6, 8, 10};
      final int[] desc = new int[]{7, 9, 11};

      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);

      // Resets the shared maximum widths so this list's items are measured from zero rather than
      // carrying over sizes from an earlier list.
      IconListItem.maxIconWidth = IconListItem.maxLabelWidth = 0;

      int n = 0;
      for (; n <= progress; n++) {
        final IconListItem item = new IconListItem(ids[n], 25, texts[actions[n]], smallFont, Graphics.HCENTER | Graphics.VCENTER, mediumFont, menuSprites, icons[n], desc[n]);
        item.setInsets(padding);
        item.owner = this;
        list.addItem(item, 100);
      }
      for (; n < ids.length; n++) {
        final Label item = new Label(ids[n], 25, texts[actions[n]], tinyFont, Graphics.HCENTER | Graphics.VCENTER);
        item.setInsets(padding);
        list.addItem(item, 100);
      }

      cmds.addItem(list, 1);

      cmds.setLabels(texts[4], texts[2], -1, 13, true, false);
      return cmds;
    }

    /**
     * Creates a race selection menu
     *
     * @param id level number id
     * @return TransitionScreen
     */
    public final TransitionScreen createRaceMenu(int id) {
      int textGroup = 80 + id;

      // Each group has four consecutive option ids starting at 4 + 4 * id. For example, id 1 uses
      // 8..11.
      int labels = 4 + id * 4;
      int times = 0;
      // Within a group of four races, this is how many beyond the first are unlocked. Once the
      // player's overall progress has passed this group, all four are shown as unlocked.
      int progress = Settings.getInstance().progress % 4;

      switch (id) {
        case 0: {
          times = 94;
          Focus.setFocus(1, false);
          if(Settings.getInstance().progress > 3) {
            progress = 3;
          }
          break;
        }
        case 1: {
          times = 98;
          Focus.setFocus(2, false);
          if(Settings.getInstance().progress > 7) {
            progress = 3;
          }
          break;
        }
        case 2: {
          times = 102;
          Focus.setFocus(3, false);
          if(Settings.getInstance().progress > 11) {
            progress = 3;
          }
          break;
        }
      }

      // Tags the id with kind 0x02000000 so resumeCurrentScreen can rebuild this menu. For
      // example, id 1 is stored as 0x02000001.
      currentScreenId = id|0x02000000;

      CommandBar cmds = createListScreen(texts[textGroup]);

      // The post-increments hand out four consecutive values. For example, labels 8 gives {8, 9,
      // 10, 11}, and times 98 gives {98, 99, 100, 101}.
      final int[] options = new int[]{labels++, labels++, labels++, labels};
      final int[] actions = new int[]{times++, times++, times++, times};

      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);

      int n = 0;
      // The items up to and including the progress index use the regular and highlight fonts and
      // get this object as owner. The remaining items are drawn with tinyFont and get no owner.
      for(; n <= progress; n++) {
        final Label item = new Label(options[n], 24, texts[actions[n]], smallFont, Graphics.HCENTER | Graphics.VCENTER);
        item.setInsets(padding);
        item.setHighlightPainter(mediumFont);
        item.owner = this;
        list.addItem(item, 100);
      }
      for(; n < options.length; n++) {
        final Label item = new Label(options[n], 24, texts[actions[n]], tinyFont, Graphics.HCENTER | Graphics.VCENTER);
        item.setInsets(padding);
        list.addItem(item, 100);
      }

      cmds.addItem(list, 1);
      cmds.setLabels(texts[4], texts[2], -1, 5, true, false);
      return cmds;
    }

    /**
     * Creates the quick race screen
     *
     * @return TransitionScreen
     */
    private TransitionScreen createOverviewScreen() {
      CommandBar root = createListScreen(texts[106]);
      // Stores 0 so resumeCurrentScreen, which finds no kind bits, returns to this overview
      // screen.
      currentScreenId = 0;
      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);

      // Resets the shared maximum width before the spinners are created so the earlier content
      // does not size them.
      Spinner.maxWidth = 0;
      try {
        // One label for every unlocked race. Values start at 4 (the first race option id), so
        // progress 2 yields {4, 5, 6}.
        final int[] labels = new int[Settings.getInstance().progress + 1];
        for (int n = 0, m = 3; n < labels.length; n++) {
          labels[n] = ++m;
        }

        Sprite sprite = new Sprite(Image.createImage("/overview.png"), getClass().getResourceAsStream("/overview.ssd"));
        Spinner item = new Spinner(-1, -1, labels, sprite);
        list.addItem(item, 100);

        item = new Spinner(-1, -1, new String[]{texts[47], texts[48], texts[49]}, smallFont, mediumFont);
        list.addItem(item, 100);

      } catch (IOException ex) {
      }

      root.addItem(list, 1);

      root.setLabels(texts[4], texts[2], 42, 13, true, false);
      Focus.moveFocus(4, true);
      Focus.setFocus(1, true);

      return root;

    }

    /**
     * Creates a scrollable text view screen with both commands
     *
     * @param leftLabel text index for the left command
     * @param leftKey id of action to perform when the left command is pressed
     * @param rightLabel text index for the right command
     * @param rightKey id of action to perform when the right command is pressed
     * @param title text index of the title
     * @param content text index of the body contents
     * @return TransitionScreen
     */
    private TransitionScreen createSimpleScreen(int leftLabel, int leftKey, int rightLabel, int rightKey, int title, int content) {
      CommandBar cmds = createListScreen(texts[title]);

      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);

      list.addItem(new TextBlock(-1, -1, texts[content], smallFont, Graphics.HCENTER | Graphics.VCENTER), 100);
      cmds.addItem(list, 1);

      cmds.setLabels(texts[leftLabel], texts[rightLabel], leftKey, rightKey, true, true);

      return cmds;
    }

    /**
     * Creates welcome page screen with list of available languages
     *
     * @param onOff option value of the language items
     * @return TransitionScreen
     */
    public final TransitionScreen createLanguageSelect(int onOff) {
      // Makes the next handleCommand reload texts for the language chosen here. Level 0 matches
      // the first title and flag shown below.
      needsReload = true;
      Settings.getInstance().language = 0;

      languageScreen = new CommandBar(-1, -1);

      // The title box is sized to the widest language name so its width stays the same as the
      // selection changes.
      int width = -1;
      for (int i = 0; i < GameCanvasApp.langNames.length; i++) {
        int next = defaultFont.measureWidth(GameCanvasApp.langNames[i]);
        if (next > width) {
          width = next;
        }
      }
      SpacerPanel spacer = new SpacerPanel(GameCanvasApp.instance.getHeight() / 2);
      spacer.setPaintChain(backdrop);
      languageTitle = new MessageBox(-1, -1, defaultFont, GameCanvasApp.langNames[0], backdrop, spacer, width);
      languageScreen.addItem(languageTitle, 0);
      languageScreen.owner = this;
      languageScreen.setCustomPanel(menuBackground);
      languageScreen.setPaintChain(backdrop);
      languageScreen.setLabels(GameCanvasApp.langSelectLabels[0], null, -1, -1, true, false);

      final HorizontalMenu list = new HorizontalMenu(3, onOff, padding.left);
      list.setInsets(padding);
      list.owner = this;
      ImagePanel item = null;
      for (int n = 0; n < GameCanvasApp.langKeys.length; n++) {
        String lang = GameCanvasApp.langKeys[n].toLowerCase();
        Rect frame = null;
        Rect inactiveFrame = null;

        if (lang.equals("de")) {
          menuSprites.setFrame(24);
          frame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
          menuSprites.setFrame(25);
          inactiveFrame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
        } else if (lang.equals("en")) {
          menuSprites.setFrame(26);
          frame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
          menuSprites.setFrame(27);
          inactiveFrame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
        } else if (lang.equals("fr")) {
          menuSprites.setFrame(28);
          frame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
          menuSprites.setFrame(29);
          inactiveFrame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
        } else if (lang.equals("it")) {
          menuSprites.setFrame(30);
          frame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
          menuSprites.setFrame(31);
          inactiveFrame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
        } else if (lang.equals("es")) {
          menuSprites.setFrame(38);
          frame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
          menuSprites.setFrame(39);
          inactiveFrame = new Rect(menuSprites.getSourceX(), menuSprites.getSourceY(), menuSprites.width, menuSprites.height);
        }

        // Language keys other than the five that have flag frames get no button.
        if (frame != null && inactiveFrame != null) {
          // active, image, imagearea, alignment
          item = new ImagePanel(n, onOff, menuPartsImage, frame, Graphics.HCENTER | Graphics.VCENTER);
          item.setVisibleArea(inactiveFrame);
          item.setFocused(menuBackground);
          item.setInsets(padding);
          item.owner = this;
          list.addItem(item, 0);
        }
      }
      languageScreen.addItem(list, 1);

      return languageScreen;
    }

    /**
     * Creates title screen
     *
     * @return TransitionScreen
     */
    public final TransitionScreen createTitleScreen() {
      CommandBar cmds = new CommandBar(-1, -1);

      SpacerPanel spacer = new SpacerPanel(GameCanvasApp.instance.getHeight() / 2);
      spacer.setPaintChain(backdrop);
      cmds.addItem(new MessageBox(-1, -1, defaultFont, texts[5], backdrop, spacer, -1), 0);
      cmds.owner = this;
      cmds.setCustomPanel(menuBackground);
      cmds.setLabels(texts[0], texts[1], 44, 45, false, false);
      cmds.setPaintChain(backdrop);
      return cmds;
    }


    /**
     * Creates screen to show company logo
     *
     * @return TransitionScreen
     */
    public final TransitionScreen createLogoScreen(int onOff) {
      CommandBar screen = new CommandBar(46, onOff);
      ImagePanel panel = null;
      try {
        Image logo = Image.createImage("/bitforge.png");
        panel = new ImagePanel(-1, -1, logo, null, Graphics.HCENTER | Graphics.VCENTER);
        screen.setPaintChain(new BorderPainter(null, new int[]{0, 0, 0, 0, 0}, 0, 0));
        screen.addItem(panel, 1);
      } catch (IOException ex) {
      }

      // Must be set before the thread starts, because run() does nothing while the flag is false.
      splashPending = true;
      new Thread(this).start();

      return screen;
    }
    
    /**
     * Creates the intro screen with the splash image
     *
     * @return TransitionScreen
     */
    public final TransitionScreen createIntroScreen() {
      // Counts each time the intro screen is shown.
      Settings.getInstance().introCount++;
      CommandBar screen = new CommandBar(-1, -1);
      screen.setCustomPanel(menuBackground);
      screen.setCenteredLabel(texts[8], 3);
      screen.owner = this;
      screen.setPaintChain(backdrop);

      ImagePanel panel = null;
      try {
        Image image = Image.createImage("/splash.png");
        panel = new ImagePanel(-1, -1, image, null, Graphics.HCENTER | Graphics.BOTTOM);
        panel.minSize = new Rect(0, 0, GameCanvasApp.canvasWidth, image.getHeight());
        screen.addItem(panel, 1);
        screen.setPaintChain(new BorderPainter(null, new int[]{0}, 0, 0));
      } catch (IOException ex) {
      }

      // The intro sound is loaded and played only when sound is enabled, at the stored volume
      // level used as volume.
      if(Settings.getInstance().soundEnabled) {
        recordId = SoundManager.load("/intro", (byte)4);
        SoundManager.setVolume(Settings.getInstance().volume);
        SoundManager.play(recordId, 1);
      }
      return screen;

    }


    /**
     * Creates a vertical menu out of icon menu items
     *
     * @param id menu identifier
     * @param values menu button values
     * @param labels menu button icons
     * @param iconFrames menu icon frames
     * @param labelFrames menu label frames
     * @return ScrollList
     */
    private ScrollList createItemList(int[] id, int[] values, int[] labels, int[] iconFrames, int[] labelFrames) {
      final ScrollList list = new ScrollList(-1, -1, 6, 1, tabColors, false);
      list.setInsets(new Insets(2, 2, 2, 2));
      list.setPaintChain(frameBorder);
      // The maximum widths are static and shared across lists. Clearing them here keeps one menu's
      // icon sizes from widening the next one.
      IconListItem.maxIconWidth = IconListItem.maxLabelWidth = 0;

      // values sets the item count. labels must be at least as long. id, iconFrames and
      // labelFrames must be null or at least as long. A null iconFrames yields plain text items,
      // and a non-null one requires labelFrames as well.
      for (int n = 0; n < values.length; n++) {
        if (iconFrames == null) {
          final Label item = new Label(id == null? -1: id[n], values[n], texts[labels[n]], smallFont, Graphics.HCENTER | Graphics.VCENTER);
          item.setInsets(padding);
          item.setHighlightPainter(mediumFont);
          item.owner = this;
          list.addItem(item, 100);
        } else {
          list.addItem(createButton(id == null? -1: id[n], values[n], texts[labels[n]], iconFrames[n], labelFrames[n]), 100);
        }
      }

      return list;
    }

    /**
     * Launch the midlet
     *
     * @throws javax.microedition.midlet.MIDletStateChangeException
     */
    public void VSERV_BCI_orgApp_Start_001()  throws MIDletStateChangeException {
      mainController.start(this);
    }

    /**
     * Not used at this time.
     */
    public void pauseApp() {
    }

    /**
     * Destroy the midlet, first saving the settings.
     *
     * @param unconditional unconditional flag
     * @throws javax.microedition.midlet.MIDletStateChangeException
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
      Settings.getInstance().save();
      GameCanvasApp.running = false;
    }

    /**
     * Resumes the currently active screen after returning from a goal overview
     */
    public final void resumeCurrentScreen() {
      // The top byte carries the screen kind set by createRaceMenu (0x02000000) or
      // createBoatSelect (0x01000000), and the low 24 bits carry its id. For example, 0x02000001
      // reopens the race menu for id 1. Any other value, including 0 from createOverviewScreen and
      // -1 from startup, falls back to the overview screen.
      final int id = currentScreenId&0xff000000;
      if(id == 0x02000000) {
        TransitionScreen.show(createRaceMenu(currentScreenId&0x00ffffff), 2);
      }
      else if(id == 0x01000000) {
        TransitionScreen.show(createBoatSelect(currentScreenId&0x00ffffff), 2);
      }
      else{
        TransitionScreen.show(createOverviewScreen(), 2);
      }
    }

    /**
     * Forwards any action events to the action handler
     *
     * @param interfaceId integer id
     * @param value generic value, often an id for an interface object that was interfaceId
     */
    public final void onAction(int interfaceId, int value) {
      handleCommand(interfaceId, value);
    }

    /**
     * Handles a command issued by the user from the navigation interface
     *
     * @param id command id
     * @param option command option value
     */
    public final void handleCommand(int id, int option) {
        // Picks up the language chosen on the language-select screen before any screen built below
        // reads texts.
        if(needsReload) {
          SailingMain.texts = GameCanvasApp.instance.loadText(Settings.getInstance().language);
          needsReload = false;

        }

        switch (option) {
          case 0: {
            TransitionScreen.show(createLanguageSelect(8), 2);
            break;
          }
          case 1: {
            languageTitle = null;
            languageScreen = null;

            TransitionScreen.show(createTitleScreen(), 2);
            break;
          }
          // Saves before destroyApp, which saves again and then clears GameCanvasApp.running.
          case 26: {
            Settings.getInstance().save();
            try {
              destroyApp(true);
            } catch (MIDletStateChangeException e) {
            }
            break;
          }
          case 2: {

            languageTitle = null;
            languageScreen = null;

            TransitionScreen.show(createIntroScreen(), 2);
            break;
          }
          case 3: {
            TransitionScreen.show(createMainMenu(), 2);
            break;
          }
          case 4: {
            try {
              SoundManager.stopAll();
              recordId = SoundManager.release(recordId);

              Focus view = new Focus(true, new Sprite(Image.createImage("/overview.png"), getClass().getResourceAsStream("/overview.ssd")));
              GameCanvasApp.instance.setScene(view);
            } catch (Exception e) {
            }
            break;
          }
          case 5: {
            TransitionScreen.show(createCourseMenu(), 2);
            break;
          }
          case 6: {
            TransitionScreen.show(createBoatMenu(), 2);
            break;
          }
          case 7: {
            TransitionScreen.show(createOverviewScreen(), 2);
            break;
          }
          // This case falls through into case 8 on purpose: after the reset, the settings screen
          // is shown again with the default values.
          case 27: {
            Settings.getInstance().resetSettings();
          }
          case 8: {
            TransitionScreen.show(createSettingsScreen(), 2);
            break;
          }
          case 9: {
            TransitionScreen.show(createHelpMenu(), 2);
            break;
          }
          case 10: {
            TransitionScreen.show(createTimesScreen(id), 2);
            break;
          }
          case 11: {
            StringBuffer ver = new StringBuffer();
            ver.append(getAppProperty("MIDlet-Name"));
            ver.append('\u00ac');
            ver.append('V');
            ver.append(' ');
            ver.append(getAppProperty("MIDlet-Version"));
            ver.append('\u00ac');
            ver.append('\u00ac');
            ver.append(texts[29]);
            TransitionScreen.show(createTextScreen(texts[14], ver.toString(), 3), 2);
            break;
          }
          case 12: {
            TransitionScreen.show(createSimpleScreen(0, 26, 1, 3, 15, 7), 2);
            break;
          }
          case 13: {
            TransitionScreen.show(createPlayMenu(), 2);
            break;
          }
          case 14: {
            TransitionScreen.show(createTextScreen(texts[21], texts[22], 9), 2);
            break;
          }
          case 15: {
            TransitionScreen.show(createTextScreen(texts[23], texts[24], 9), 2);
            break;
          }
          case 16: {
            TransitionScreen.show(createTextScreen(texts[25], texts[26], 9), 2);
            break;
          }
          case 17: {
            TransitionScreen.show(createTextScreen(texts[27], texts[28], 9), 2);
            break;
          }
          case 18: {
            TransitionScreen.show(createSimpleScreen(0, 27, 1, 8, 19, 20), 2);
            break;
          }
          case 19: {
            TransitionScreen.show(createBoatSelect(id), 2);
            break;
          }
          case 24: {
            try {
              SoundManager.stopAll();
              recordId = SoundManager.release(recordId);

              Focus view = new Focus(false, new Sprite(Image.createImage("/overview.png"), getClass().getResourceAsStream("/overview.ssd")));
              GameCanvasApp.instance.setScene(view);
            } catch (IOException e) {
            }
            break;
          }
          case 25: {
            TransitionScreen.show(createRaceMenu(id), 2);
            break;
          }
          case 28: {
            Settings.getInstance().save();
            TransitionScreen.show(createMainMenu(), 2);
            break;
          }
          case 30: {
            TransitionScreen.show(createStatsMenu(), 2);
            break;
          }
          case 34: {
            Settings.getInstance().soundEnabled = true;
            TransitionScreen.show(createIntroScreen(), 2);
            break;
          }
          case 35: {
            Settings.getInstance().soundEnabled = false;
            TransitionScreen.show(createIntroScreen(), 2);
            break;
          }
          case 42: {
            try {
              SoundManager.stopAll();
              recordId = SoundManager.release(recordId);

              Focus view = new Focus(false, new Sprite(Image.createImage("/overview.png"), getClass().getResourceAsStream("/overview.ssd")));
              GameCanvasApp.instance.setScene(view);
            } catch (IOException e) {
            }
            break;
          }
          case 44: {
            TransitionScreen.show(createLogoScreen(34), 2);
            break;
          }
          case 45: {
            TransitionScreen.show(createLogoScreen(35), 2);
            break;
          }
          case 46: {
            TransitionScreen.show(createLogoScreen(46), 2);
            break;
          } 
        }
    }

    /**
     * Forwards commands from a panel to handleCommand()
     *
     * @see #handleCommand(int,int)
     * @param interfaceId integer id
     * @param value generic value, often an id for an interface object that was interfaceId
     */
    public final void forwardCommand(int interfaceId, int value) {
      handleCommand(interfaceId, value);
    }

    /**
     *
     * Signals from a listening object that the selection for a scrolling menu has changed
     *
     * @param id list identifier
     * @param value selection value
     */
    public final void onSelectionChanged(int id, int value) {
      // Option values 19, 24 and 42 belong to the boat, race and overview lists. A selection in
      // these lists only moves the Focus highlight; 42 passes true and the others pass false.
      if (value == 19 || value == 24) {
        Focus.moveFocus(id, false);
        return;
      }
      if (value == 42) {
        Focus.moveFocus(id, true);
        return;
      }
      // List 3 is the language bar built in createLanguageSelect. This branch depends on
      // languageTitle and languageScreen, which case 1 and case 2 of handleCommand set to null.
      if (id == 3) {
        Settings.getInstance().language = value;
        languageTitle.setTitle(GameCanvasApp.langNames[value]);
        languageScreen.setLabels(GameCanvasApp.langSelectLabels[value], null, -1, -1, true, false);
      }
    }

    /**
     * Signals that a setting has changed
     *
     * @param id setting id
     * @param value setting value
     */
    public final void onSettingChanged(int id, int value) {
      final Settings settings = Settings.getInstance();
      switch (id) {
        case 1: {
          // Turning sound off also stops playback at once.
          settings.soundEnabled = value != 0;
          if(!settings.soundEnabled) {
            SoundManager.stopAll();
            recordId = SoundManager.release(recordId);
          }
          break;
        }
        case 2: {
          settings.volume = value;
          SoundManager.setVolume(settings.volume);
          break;
        }
        case 3: {
          settings.hintsOn = value != 0;
          break;
        }
      }
    }

    // dispatcher for background process
    public void run() {
        if (splashPending) {
          try {
            Thread.sleep(2000);
          } catch (InterruptedException ex) {
          }
          // Runs on the thread started by createLogoScreen. After two seconds it replays the
          // current screen's command id, which carries the onOff value (34, 35 or 46) given to the
          // logo screen. That is how the logo screen advances on its own. The flag is cleared
          // first, so a logo screen that the command creates sets it again for its own thread.
          splashPending = false;
          handleCommand(-1, TransitionScreen.current.actionParam);
        }
      }

    /**
     * Initializes this midlet game.
     */
    public void VSERV_BCI_orgApp_Start_000() {
        // init volatile vars
        currentScreenId = -1;
        recordId = -1;
        splashPending = false;
        needsReload = true;
        
        // make this an accessible public class
        SailingMain.instance = this;

        // initialize the canvas controller and resources
        mainController = new GameCanvasApp();
        // Languages must be loaded before the resources and the text lookups below; the language
        // arrays are read right after this.
        mainController.loadLanguages();
        loadResources();

        // get currently selected language
        int selected = Settings.getInstance().language;

        // if only one language is available, use it
        if(GameCanvasApp.langSettingLabels.length == 1) {
          selected = 0;
          Settings.getInstance().language = 0;
        }

        // A negative stored selection means no language has been chosen yet, so the welcome
        // language picker comes first.
        if(selected < 0) {
          TransitionScreen.show(createLanguageSelect(1), 2);
        }
        else{
          SailingMain.texts = mainController.loadText(selected);
          TransitionScreen.show(createTitleScreen(), 2);
        }

      }

    /**
     * Start the midlet and show a splash screen if desired
     */
    protected void startApp() {
        new VSERV_BCI_CLASS_000(this).showAtStart();
      }

}
