import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a region of an image (all of it when no region is given) at an anchor within its area.
 * With a focus chain it can take focus: focused, it paints the chain and the region; unfocused,
 * the visible area. Fire then runs the owner's onAction.
 */
public final class ImagePanel extends Component
{
    public Image image = null;
    public Rect region = null;
    public Rect visibleArea = null;
    public PaintChain focusChain = null;
    public int anchor = 0;
    /**
     * The least size of the panel, or null.
     */
    public Rect minSize = null;

    public ImagePanel(int actionId, int actionParam, Image image, Rect region, int anchor)
    {
        super(actionId, actionParam);
        this.image = image;
        // With no region, image must not be null; the whole image is shown.
        this.region = (region != null ? region : new Rect(0, 0, image.getWidth(), image.getHeight()));
        this.anchor = anchor;
    }

    /**
     * The region shown while the panel is not focused.
     */
    public final void setVisibleArea(Rect region)
    {
        visibleArea = region;
    }

    /**
     * The chain painted while the panel is focused; the panel can take focus from now on.
     */
    public final void setFocused(PaintChain chain)
    {
        focusChain = chain;
        enabled = true;
    }

    public final void layout(int w, int h)
    {
        // Sized by region, even when visibleArea is what shows.
        bounds.width = region.width + insets.left + insets.right;
        bounds.height = region.height + insets.top + insets.bottom;
        if(minSize != null)
        {
            bounds.width = Math.max(bounds.width, minSize.width);
            bounds.height = Math.max(bounds.height, minSize.height);
        }
        area = insets.inset(0, 0, bounds.width, bounds.height);
    }

    public final void paint(Graphics g)
    {
        // The focus chain takes the place of the usual background.
        if(focused && focusChain != null)
            focusChain.paint(g, 0, 0, bounds.width, bounds.height, 0, true);
        else
            super.paint(g);

        // visibleArea applies only while unfocused.
        Rect r = (!focused && visibleArea != null ? visibleArea : region);
        int x = area.x;
        int y = area.y;
        // The anchor point is moved within area to match anchor, so drawImageRegion places the
        // region there. E.g. HCENTER with area x 4 and width 100 gives x 54.
        if((anchor & Graphics.HCENTER) != 0)
            x += area.width / 2;
        else if((anchor & Graphics.RIGHT) != 0)
            x += area.width;
        if((anchor & Graphics.VCENTER) != 0)
            y += area.height / 2;
        else if((anchor & Graphics.BOTTOM) != 0)
            y += area.height;
        ColorUtil.drawImageRegion(g, image, r.x, r.y, r.width, r.height, x, y, anchor);
    }
}
