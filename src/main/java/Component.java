/*
 * Provides the shared state and default behaviour for on-screen list items: position and size, a
 * paint chain for the background, a display mode, enabled and focus flags, and an action that is
 * sent to the owner. setPaintChain copies the chain's mode into the component, and paint hands the
 * chain the component's own size at the local origin. Subclasses fill in layout and may override
 * painting, updating, focus and key handling.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class Component implements ListItem
{
    public SailingMain owner = null;
    public Rect bounds = new Rect();
    public Rect area = null;
    public PaintChain paintChain = null;
    public int mode = 0;
    public boolean enabled = false;
    public boolean focused = false;
    public int actionId = -1;
    public int actionParam = -1;
    public int index = 0;
    public int heightPercentage = 0;

    /**
     * A single Insets object shared by every component that never calls setInsets.
     */
    public static final Insets defaultInsets = new Insets();
    public Insets insets = defaultInsets;


    public Component(int actionId, int actionParam)
    {
        this.actionId = actionId;
        this.actionParam = actionParam;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * A component without a chain falls back to mode 3.
     */
    public final void setPaintChain(PaintChain chain)
    {
        paintChain = chain;
        if(paintChain != null)
            setMode(paintChain.getMode());
        else
            setMode(3);
    }

    public final void setInsets(Insets insets)
    {
        if(insets != null)
            this.insets = insets;
    }

    /**
     * Clamps to 0..3, so 7 becomes 3 and -1 becomes 0.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
        if(this.mode < 0)
            this.mode = 0;
        if(this.mode > 3)
            this.mode = 3;
    }

    public final int getMode()
    {
        return mode;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * A disabled component keeps its current focus flag unchanged.
     */
    public void setFocused(boolean focused)
    {
        if(enabled)
            this.focused = focused;
    }

    public void paint(Graphics g)
    {
        // Paints at (0, 0) with the component's size, so the Graphics is expected to be translated
        // to the component already.
        if(paintChain != null)
            paintChain.paint(g, 0, 0, bounds.width, bounds.height, 0, focused);
    }

    public void update(long time, long elapsedTime)
    {
    }

    /**
     * Returns 0 when the key press was consumed and sent as an action, and 1 when it was not.
     */
    public int handleKey(int keyState, int elapsedTime)
    {
        // fire or select key triggers the component's action
        if(enabled && owner != null &&
           ((keyState & GameCanvas.FIRE_PRESSED) != 0 || (keyState & 0x2000) != 0))
        {
            owner.onAction(actionId, actionParam);
            return 0;
        }
        return 1;
    }

    public final void setPosition(int x, int y)
    {
        bounds.x = x;
        bounds.y = y;
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    public final int getHeightPercentage()
    {
        return heightPercentage;
    }
}
