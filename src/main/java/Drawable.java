/**
 * Something placed on the screen: position and size.
 */
public abstract class Drawable
{
    /**
     * Bare public fields; nothing here checks them or keeps them in step.
     */
    public int x;
    public int y;
    public int width;
    public int height;
}
