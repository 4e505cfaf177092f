/**
 * Space kept free inside a component's edges.
 */
public final class Insets
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Insets()
    {
    }

    public Insets(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The given rectangle less these insets.
     */
    public final Rect inset(int x, int y, int w, int h)
    {
        // Width loses left and right, height loses top and bottom: a 100 wide rect with left 4 and
        // right 6 gives 90.
        return new Rect(x + left, y + top, w - left - right, h - top - bottom);
    }
}
