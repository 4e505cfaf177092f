import javax.microedition.lcdui.Graphics;

/**
 * A title bar: the inner component (a header image or a spacer) above a box holding one centred
 * line of text.
 */
public final class MessageBox extends Component
{
    public TextPainter font = null;
    public String text = null;
    public Component inner = null;
    /**
     * Width of the text box; -1 takes the width of the text.
     */
    public int textWidth = -1;

    public MessageBox(int actionId, int actionParam, TextPainter font, String text, PaintChain chain,
                      Component inner, int textWidth)
    {
        super(actionId, actionParam);
        this.font = font;
        this.text = text;
        this.inner = inner;
        this.textWidth = textWidth;
        setPaintChain(chain);
    }

    public final void setTitle(String text)
    {
        this.text = text;
        setMode(3);
    }

    public final void layout(int w, int h)
    {
        // Laid out first, as its height sets this box's height.
        inner.layout(w, h);
        bounds.width = w;
        // One row of gap, the box of lineHeight + 4, and one row below it.
        bounds.height = inner.getBounds().height + font.lineHeight + 6;
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        Rect r = inner.getBounds();
        // Centred; an inner wider than the box gets a negative x.
        int x = (bounds.width - r.width) / 2;
        g.translate(x, 0);
        inner.paint(g);
        g.translate(-x, 0);

        // Three pixels of space on either side of the text.
        int w = (textWidth == -1 ? font.measureWidth(text) : textWidth) + 6;
        int y = r.height + 1;
        g.setColor(0xAEADA9);
        g.fillRect((bounds.width - w) / 2, y, w, font.lineHeight + 4);
        g.setColor(0x68685F);
        // One less than the fill in width and height, so the outline covers the same pixels as the
        // fill.
        g.drawRect((bounds.width - w) / 2, y, w - 1, font.lineHeight + 3);
        font.drawText(g, text, bounds.width / 2, y + 2, Graphics.TOP | Graphics.HCENTER, 0);
    }
}
