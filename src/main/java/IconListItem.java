import javax.microedition.lcdui.Graphics;

/**
 * A menu button: a Label with a sprite icon before its text. maxIconWidth and maxLabelWidth are
 * shared, so the icons and texts of one list line up; the list resets them before its items are
 * made.
 */
public final class IconListItem extends Label
{
    public static int maxIconWidth = 0;
    public static int maxLabelWidth = 0;
    public Sprite sprite = null;
    public int iconFrame = 0;
    public int focusedFrame = 0;
    public int iconX = 0;

    public IconListItem(int actionId, int actionParam, String text, TextPainter font, int align,
                        TextPainter highlightFont, Sprite sprite, int iconFrame, int focusedFrame)
    {
        super(actionId, actionParam, text, font, align);
        setHighlightPainter(highlightFont);
        this.sprite = sprite;
        this.iconFrame = iconFrame;
        this.focusedFrame = focusedFrame;
        // Both frames are measured, since either may be wider; the shared maxima only grow until
        // the list resets them.
        sprite.setFrame(iconFrame);
        maxIconWidth = Math.max(maxIconWidth, sprite.width);
        sprite.setFrame(focusedFrame);
        maxIconWidth = Math.max(maxIconWidth, sprite.width);
        // The wider of the two fonts, so the text fits focused or not.
        maxLabelWidth = Math.max(maxLabelWidth, Math.max(font.measureWidth(text), highlightFont.measureWidth(text)));
    }

    /**
     * The icon column and the text column of all items start at the same x.
     */
    public final void layout(int w, int h)
    {
        super.layout(w, h);
        sprite.setFrame(iconFrame);
        int iconHeight = sprite.height + insets.top + insets.bottom;
        if(iconHeight > bounds.height)
        {
            // Grown to the icon plus insets; area is rebuilt to match.
            bounds.height = iconHeight;
            area = insets.inset(0, 0, bounds.width, bounds.height);
        }
        textBounds.y = (bounds.height - textBounds.height) / 2;
        // Icon, a 4 pixel gap and text are centred as one block, never left of the left inset.
        // E.g. w 176, icon 16 and text 100 give 28.
        iconX = Math.max(insets.left, (w - maxIconWidth - 4 - maxLabelWidth) / 2);
        // While scrolling, textBounds.x stays as Label set it.
        if(!scrolling)
            textBounds.x = iconX + maxIconWidth + 4;
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        sprite.setFrame(focused ? focusedFrame : iconFrame);
        sprite.x = iconX;
        sprite.y = (bounds.height - sprite.height) / 2;
        sprite.paint(g);
    }
}
