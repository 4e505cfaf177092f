/*
 * Fills a rectangle by repeating one region of an image, with the tiles aligned to a fixed screen
 * position rather than to the rectangle's own corner. paint works out how far the grid is shifted
 * from the rectangle's origin, draws a partial first row and column to absorb that shift, and cuts
 * the last row and column to the rectangle's edge. applyAnchor moves the alignment point by
 * fractions of the canvas size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledPainter extends PaintChain
{
    public Image image = null;
    public Rect tile = null;
    public int offsetX = 0, offsetY = 0;

    public TiledPainter(PaintChain parent, Image image, Rect tile)
    {
        super(parent);
        this.image = image;
        this.tile = tile;
        if(this.tile == null)
            this.tile = new Rect(0, 0, image.getWidth(), image.getHeight());
        // A null tile means the whole image, and either way the tile is passed through
        // intersection with the image's bounds.
        this.tile = this.tile.intersection(0, 0, image.getWidth(), image.getHeight(), true);
    }

    public final int getMode()
    {
        return 2;
    }

    public final void paint(Graphics g, int x, int y, int width, int height, int mode,
                      boolean focused)
    {
        // Counts the tiles needed to cover the rectangle, rounding up.
        int n = (width % tile.width != 0 ? width / tile.width + 1 : width / tile.width);
        int m = (height % tile.height != 0 ? height / tile.height + 1 : height / tile.height);

        int drawX = 0, drawY = 0;
        int tileX = 0, tileY = 0;
        int tileWidth = 0, tileHeight = 0;

        // The grid phase is measured in screen coordinates by removing the Graphics translation,
        // so the pattern does not move when the painted rectangle does.
        int compX = offsetX - x - g.getTranslateX();
        int compY = offsetY - y - g.getTranslateY();
        if(compX != 0)
        {
            // The phase is brought into (-tile.width, 0]; with tile width 16 and compX 5 it
            // becomes -11, and a rectangle 40 wide then needs a fourth column because 48 - 11 =
            // 37.
            compX %= tile.width;
            if(compX > 0)
                compX -= tile.width;
            if(n * tile.width + compX < width)
                n++;
        }
        if(compY != 0)
        {
            compY %= tile.height;
            if(compY > 0)
                compY -= tile.height;
            if(m * tile.height + compY < height)
                m++;
        }

        for(int i = 0; i < m; i++)
        {
            tileY = tile.y;
            tileHeight = tile.height;
            drawY = y + i * tile.height + compY;
            if(i == 0)
            {
                tileY -= compY;
                tileHeight += compY;
                drawY -= compY;
            }
            if(i == m-1)
            {
                tileHeight = height - (drawY - y);
            }
            for(int j = 0; j < n; j++)
            {
                tileX = tile.x;
                tileWidth = tile.width;
                drawX = x + j * tile.width + compX;
                // The first column starts at x and takes only the tile's right part; with compX
                // -11 it draws from tile.x + 11 with width 5.
                if(j == 0)
                {
                    tileX -= compX;
                    tileWidth += compX;
                    drawX -= compX;
                }
                if(j == n-1)
                {
                    // The last column is cut to the rectangle's right edge, so in the example it
                    // starts at x + 37 and is 3 wide.
                    tileWidth = width - (drawX - x);
                }
                ColorUtil.drawImageRegion(g, image, tileX, tileY,
                                          tileWidth, tileHeight, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Adds to the current offsets rather than replacing them, so calling it twice shifts the grid
     * twice.
     */
    public final void applyAnchor(int anchor)
    {
        if((anchor & Graphics.HCENTER) != 0)
            offsetX += GameCanvasApp.canvasWidth / 2;
        if((anchor & Graphics.RIGHT) != 0)
            offsetX += GameCanvasApp.canvasWidth;
        if((anchor & Graphics.VCENTER) != 0)
            offsetY += GameCanvasApp.canvasHeight / 2;
        if((anchor & Graphics.BOTTOM) != 0)
            offsetY += GameCanvasApp.canvasHeight;
    }
}
