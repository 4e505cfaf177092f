/*
 * Draws a single line of text inside a component, and horizontally scrolls text that is too wide
 * while the label has focus. layout must run before paint or update, because it creates the text
 * and clip rectangles, decides whether scrolling is needed and applies the alignment. update moves
 * the text back and forth between its two end positions, pausing at each end, and setFocused
 * resets that motion.
 */
import javax.microedition.lcdui.Graphics;

public class Label extends Component
{
    public String text = null;
    public TextPainter normalPainter = null;
    public TextPainter highlightPainter = null;
    public int align = 0;
    public Rect textBounds = null;
    public boolean scrolling = false;
    public boolean movingLeft = true;
    public boolean pausing = true;
    public long timer = 0;
    public int scrollOffset = 0;

    public Label(int actionId, int actionParam, String text, TextPainter normal, int align)
    {
        super(actionId, actionParam);
        this.text = text;
        this.normalPainter = normal;
        this.align = align;
    }

    /**
     * Giving a label a highlight painter is what makes it enabled, so only such labels can take
     * focus.
     */
    public final void setHighlightPainter(TextPainter highlight)
    {
        this.highlightPainter = highlight;
        this.enabled = true;
    }

    /**
     * Mode 2 is kept only when the paint chain reports it, and anything else becomes 3.
     */
    public final void applyPaintMode()
    {
        if(paintChain != null && paintChain.getMode() == 2)
            setMode(2);
        else
            setMode(3);
    }

    /**
     * The scroll state is reset even when the label is disabled, so text always starts again at
     * its left edge.
     */
    public final void setFocused(boolean focused)
    {
        super.setFocused(focused);
        if(enabled)
        {
            applyPaintMode();
            if(this.focused && owner != null)
                owner.onSelectionChanged(actionId, actionParam);
        }
        timer = 0;
        scrollOffset = 0;
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // area and textBounds are created by layout, so layout must run before paint.
        if(area.clipTo(g, null, true))
        {
            // When a highlight painter exists, it draws the text while the label is unfocused, and
            // the normal painter draws it while the label is focused.
            if(focused || highlightPainter == null)
            {
                normalPainter.drawText(g, text, textBounds.x + scrollOffset, textBounds.y, Graphics.TOP | Graphics.LEFT, 0);
            }
            else
            {
                highlightPainter.drawText(g, text, textBounds.x + scrollOffset, textBounds.y, Graphics.TOP | Graphics.LEFT, 0);
            }
        }
    }

    public final void update(long time, long elapsedTime)
    {
        if(scrolling && focused)
        {
            if(!pausing)
            {
                timer += time;
                // Scrolls 2 pixels per 300 time units and keeps the remainder; a timer of 400
                // moves 2 pixels and leaves 100.
                int offset = (int)(2 * timer / 300);
                timer -= 300 * offset / 2;
                if(movingLeft)
                {
                    scrollOffset -= offset;
                    // Scrolling left stops once the text's right end would pass area.width - 1;
                    // the offset is then pinned there and a pause begins.
                    if(scrollOffset + textBounds.width < area.width - 1)
                    {
                        movingLeft = false;
                        scrollOffset = area.width - textBounds.width - 1;
                        pausing = true;
                        timer = 0;
                    }
                }
                else
                {
                    scrollOffset += offset;
                    if(scrollOffset > 0)
                    {
                        movingLeft = true;
                        scrollOffset = 0;
                        pausing = true;
                        timer = 0;
                    }
                }
                applyPaintMode();
            }
            else
            {
                // At each end the label waits until more than 1500 time units have built up before
                // it moves again.
                timer += time;
                if(timer > 1500)
                {
                    timer = 0;
                    pausing = false;
                }
            }
        }
    }

    /**
     * Height comes from the painter's line height plus the top and bottom insets, and the width is
     * the width passed in.
     */
    public void layout(int w, int h)
    {
        textBounds = new Rect(insets.left, insets.top, normalPainter.measureWidth(text), normalPainter.lineHeight);

        bounds.width = w;
        bounds.height = textBounds.height + insets.top + insets.bottom;
        area = insets.inset(0, 0, bounds.width, bounds.height);
        // Text wider than the inner area turns on scrolling and forces left alignment, so the
        // offset always starts from the left inset.
        if(textBounds.width > area.width)
        {
            scrolling = true;
            align = Graphics.LEFT;
        }
        // Centring ignores the insets, so text 40 wide in a label 100 wide starts at x 30.
        if((align & Graphics.HCENTER) != 0)
            textBounds.x = (bounds.width - textBounds.width) / 2;
        else if((align & Graphics.RIGHT) != 0)
            textBounds.x = bounds.width - textBounds.width - insets.right - 1;
    }
}
