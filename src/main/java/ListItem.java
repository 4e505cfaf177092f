/*
 * Declares what a list needs from each row: index bookkeeping, mode and focus, per-frame update
 * and key handling, layout to a given size, positioning, and painting.
 */
import javax.microedition.lcdui.Graphics;

public interface ListItem
{
    public int getIndex();

    public void setIndex(int index);

    public void setMode(int mode);

    public int getMode();

    public boolean isEnabled();

    public void setFocused(boolean focused);

    public void paint(Graphics g);

    public void update(long time, long elapsedTime);

    public int handleKey(int keyState, int elapsedTime);

    public void setPosition(int x, int y);

    public void layout(int w, int h);

    public int getHeightPercentage();

    public Rect getBounds();
}
