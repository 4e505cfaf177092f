import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A component holding a list of items. It paints its chain and then its items at their
 * positions within its area, updates them, and hands keys to the focused one.
 */
public abstract class ItemContainer extends Component
{
    public Vector items = new Vector();
    /**
     * Index of the focused item, -1 when none is focused.
     */
    public int focusIndex = -1;

    public ItemContainer(int actionId, int actionParam)
    {
        super(actionId, actionParam);
    }

    public final ListItem getItem(int index)
    {
        return (ListItem)items.elementAt(index);
    }

    /**
     * share is the percentage of the viewport height the item may take. A container that holds an
     * enabled item can take focus itself.
     */
    public final void addItem(Component item, int share)
    {
        item.heightPercentage = share;
        items.addElement(item);
        // Once set, enabled stays true here, even if later items are disabled.
        if(item.isEnabled())
            enabled = true;
    }

    public final void setFocusIndex(int index)
    {
        // The old item loses focus before the new one gains it, so at most one item shows as
        // focused; -1 only clears.
        if(focusIndex != -1)
            getItem(focusIndex).setFocused(false);
        focusIndex = index;
        if(focusIndex != -1)
            getItem(focusIndex).setFocused(true);
        setMode(3);
    }

    /**
     * The next enabled item after the focused one, or -1; with none focused, the first enabled
     * item. The argument is not used; callers pass 0.
     */
    public final int findNextFocusable(int unused)
    {
        // With focusIndex -1 the loop starts at 0; on the last item it finds nothing and gives -1.
        for(int i = focusIndex + 1; i < items.size(); i++)
        {
            if(getItem(i).isEnabled())
                return i;
        }
        return -1;
    }

    /**
     * The previous enabled item before the focused one, or -1. The argument is not used; callers
     * pass 0.
     */
    public final int findPreviousFocusable(int unused)
    {
        for(int i = focusIndex - 1; i >= 0; i--)
        {
            if(getItem(i).isEnabled())
                return i;
        }
        return -1;
    }

    /**
     * Taking focus with no item focused focuses the first enabled item.
     */
    public void setFocused(boolean focused)
    {
        super.setFocused(focused);
        // Read after super so it sees the new state; losing focus keeps focusIndex for when focus
        // returns.
        if(this.focused && focusIndex == -1)
            setFocusIndex(findNextFocusable(0));
    }

    /**
     * Item positions are relative to the area, which here is the whole component.
     */
    public void layout(int w, int h)
    {
        bounds.width = w;
        bounds.height = h;
        area = new Rect(0, 0, w, h);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // The caller's clip, restored after each item narrows it.
        Rect clip = Rect.fromClip(g);
        for(int i = 0; i < items.size(); i++)
        {
            ListItem item = getItem(i);
            Rect r = item.getBounds();
            int x = area.x + r.x;
            int y = area.y + r.y;
            // only the part of the item inside the area and the current clip is painted
            clip.applyClip(g);
            // An item for which either clipTo gives false is not painted, but its mode is still
            // reset below.
            if(area.clipTo(g, null, true) && new Rect(x, y, r.width, r.height).clipTo(g, null, true))
            {
                // Items paint in their own coordinates; undoing the translate keeps the next item
                // relative to the container.
                g.translate(x, y);
                item.paint(g);
                g.translate(-x, -y);
            }
            // Reset whether or not the item was painted.
            item.setMode(0);
        }
        clip.applyClip(g);
    }

    /**
     * An item that asks for a redraw makes the container ask for one too.
     */
    public void update(long time, long elapsedTime)
    {
        for(int i = 0; i < items.size(); i++)
        {
            ListItem item = getItem(i);
            item.update(time, elapsedTime);
            // Only raises the container's mode, never lowers it, so the highest item mode wins.
            if(item.getMode() > mode)
                setMode(item.getMode());
        }
    }

    public int handleKey(int keyState, int keyCode)
    {
        // Keys go only to the focused item; without one every key gets 1 back.
        if(focusIndex != -1)
            return getItem(focusIndex).handleKey(keyState, keyCode);
        return 1;
    }
}
