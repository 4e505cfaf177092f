/*
 * Paints a rectangular border on top of the paint chain's output, using one colour per enabled
 * edge plus a fill colour that is used only when this painter has no parent. The constructor sizes
 * or pads the colour array from the border flags, and paint picks colours by walking the top,
 * bottom, left and right flags in that fixed order. When a horizontal edge is drawn, the vertical
 * edges are drawn one column at a time and shortened so the corners meet on a diagonal.
 */
import javax.microedition.lcdui.Graphics;

public final class BorderPainter extends PaintChain
{
    public int[] colors = null, altColors = null;
    public int borders = 0;
    public int thickness = 0;

    /**
     * Needs one colour per set flag plus one for the fill, so TOP|LEFT needs 3; a shorter or null
     * array is copied into a new one and the missing entries are filled with 0x00ff00ff.
     */
    public BorderPainter(PaintChain parent, int[] colors, int borders, int thickness)
    {
        super(parent);
        this.borders = borders;
        // one colour per drawn border plus one for the fill
        int size = 1;
        if((this.borders & Graphics.TOP) != 0)
            size++;
        if((this.borders & Graphics.BOTTOM) != 0)
            size++;
        if((this.borders & Graphics.LEFT) != 0)
            size++;
        if((this.borders & Graphics.RIGHT) != 0)
            size++;
        if((colors != null) && (size <= colors.length))
        {
            this.colors = colors;
        }
        else
        {
            this.colors = new int[size];
            int i = 0;
            if(colors != null)
            {
                for(i = 0; i < colors.length; i++)
                    this.colors[i] = colors[i];
            }
            for(; i < this.colors.length; i++)
                this.colors[i] = 0x00ff00ff;
        }
        this.thickness = thickness;
    }

    /**
     * Reports the parent's mode when chained, otherwise 2.
     */
    public final int getMode()
    {
        if(parent != null)
            return parent.getMode();
        return 2;
    }

    public final void paint(Graphics g, int x, int y, int width, int height, int mode,
                      boolean focused)
    {
        super.paint(g, x, y, width, height, mode, focused);
        // altColors, when set, replaces colors only while unfocused, and it must be as long as
        // colors because the same indexes are read.
        int[] colourList = (!focused && altColors != null ? altColors : colors);
        if(parent == null)
        {
            // The last entry is the fill colour, and it is painted only at the root of a chain.
            g.setColor(colourList[colourList.length - 1]);
            g.fillRect(x, y, width, height);
        }

        int colourCount = 0;
        int topDrawn = 0, bottomDrawn = 0;

        if((borders & Graphics.TOP) != 0)
        {
            colourCount++;
            g.setColor(colourList[0]);
            g.fillRect(x, y, width, thickness);
            topDrawn = 1;
        }
        if((borders & Graphics.BOTTOM) != 0)
        {
            g.setColor(colourList[colourCount++]);
            g.fillRect(x, y + height - thickness, width, thickness);
            bottomDrawn = 1;
        }
        if((borders & Graphics.LEFT) != 0)
        {
            g.setColor(colourList[colourCount++]);
            if((topDrawn == 0) && (bottomDrawn == 0))
            {
                g.fillRect(x, y, thickness, height);
            }
            else
            {
                // Each column moves one pixel down per drawn top edge and loses one pixel per
                // drawn horizontal edge; with thickness 2, both edges and height 10, the columns
                // start at y+1 and y+2 with heights 9 and 7.
                for(int i = 0; i < thickness; i++)
                {
                    g.fillRect(x + i, y + topDrawn + i * topDrawn, 1,
                               height - i * (bottomDrawn + topDrawn) - 1);
                }
            }
        }
        if((borders & Graphics.RIGHT) != 0)
        {
            g.setColor(colourList[colourCount]);
            if((topDrawn == 0) && (bottomDrawn == 0))
            {
                g.fillRect(x + width - thickness, y, thickness, height);
            }
            else
            {
                // The right edge mirrors this from the outer column inward, so with the same
                // numbers the columns start at y and y+1 with heights 9 and 7.
                for(int i = 0; i < thickness; i++)
                {
                    g.fillRect(x + width - i - 1, y + i * topDrawn, 1,
                               height - i * (bottomDrawn + topDrawn) - bottomDrawn);
                }
            }
        }
    }
}
