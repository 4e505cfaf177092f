/*
 * Groups static drawing and colour helpers: anchored image-region drawing, two-colour gradients,
 * per-channel blending and scaling, and in-place reading and rewriting of the palette chunk inside
 * raw PNG bytes. The palette routines share one chunk scanner, which walks the chunk list after
 * the 8-byte PNG signature. writeColors edits the caller's byte array directly and recomputes that
 * chunk's checksum, so the array stays a decodable image only if the colour count is unchanged.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ColorUtil
{

    /**
     * Chunk type tag that the palette lookups search for.
     */
    public static final byte[] paletteType =
    {
        'P', 'L', 'T', 'E'
    };

    /**
     * Converts the anchor to a top-left position before drawing, so RIGHT|BOTTOM with a 20x10
     * region at (100, 50) draws at (80, 40); anchor 0 is treated like TOP|LEFT.
     */
    public static final void drawImageRegion( Graphics g, Image src, int srcX, int srcY,
            int width, int height, int x, int y, int anchor )
    {
        if ( anchor == 0 || anchor == ( Graphics.TOP | Graphics.LEFT ) )
        {
            g.drawRegion( src, srcX, srcY, width, height, 0, x, y, 0 );
        }
        else
        {
            if ( ( anchor & Graphics.RIGHT ) != 0 )
            {
                x -= width;
            }
            else if ( ( anchor & Graphics.HCENTER ) != 0 )
            {
                x -= width / 2;
            }
            if ( ( anchor & Graphics.BOTTOM ) != 0 )
            {
                y -= height;
            }
            else if ( ( anchor & Graphics.VCENTER ) != 0 )
            {
                y -= height / 2;
            }
            g.drawRegion( src, srcX, srcY, width, height, 0, x, y, 0 );
        }
    }

    private static int findChunk( byte[] data )
    {
        return findChunkOfType( data, paletteType );
    }

    // Returns the offset of the first PNG chunk of the given type, or -1.
    private static int findChunkOfType( byte[] data, byte[] type )
    {
        // Each chunk is a 4-byte big-endian length, a 4-byte type, the data and a 4-byte CRC, and
        // the loop needs a full 8-byte header before the end of the array.
        int found = -1;
        for ( int i = 8; i + 8 < data.length; )
        {
            int len = 0;
            int j = 0, k = i + 4;
            len |= ( data[i++] & 0xff ) << 24;
            len |= ( data[i++] & 0xff ) << 16;
            len |= ( data[i++] & 0xff ) << 8;
            len |= ( data[i] & 0xff );
            boolean equalType = true;
            for ( j = 0; equalType && j < type.length; j++ )
            {
                equalType = equalType && ( data[k] == type[j] );
                k++;
            }
            if ( equalType )
            {
                // i has moved 3 bytes into the length field, so i - 3 is the start of the chunk.
                found = ( i - 3 );
                break;
            }
            // From the last length byte, 9 + len skips the type, data and CRC, so a 13-byte chunk
            // at offset 8 is followed by one at 33.
            i += 9 + len;
        }
        return found;
    }

    /**
     * Returns null when there is no palette chunk; otherwise returns one 0xRRGGBB value per 3 data
     * bytes, so 768 bytes give 256 colours.
     */
    public static final int[] readColors( byte[] data )
    {
        int found, len;
        int[] colors = null;
        if ( ( found = findChunk( data ) ) < 0 )
        {
            return null;
        }
        len = 0;
        len |= ( data[found++] & 0xff ) << 24;
        len |= ( data[found++] & 0xff ) << 16;
        len |= ( data[found++] & 0xff ) << 8;
        len |= ( data[found++] & 0xff );
        colors = new int[len / 3];
        // Skips the type tag to reach the palette data.
        found += 4;
        for ( int i = 0; i < colors.length; i++ )
        {
            colors[i] = ( data[found++] & 0xff ) << 16;
            colors[i] |= ( data[found++] & 0xff ) << 8;
            colors[i] |= ( data[found++] & 0xff );
        }
        return colors;
    }

    /**
     * Overwrites the palette in place and returns false without changes if the chunk is missing or
     * its entry count differs from colors.length.
     */
    public static final boolean writeColors( int[] colors, byte[] data )
    {
        int found, len;
        if ( ( found = findChunk( data ) ) < 0 )
        {
            return false;
        }
        len = 0;
        len |= ( data[found++] & 0xff ) << 24;
        len |= ( data[found++] & 0xff ) << 16;
        len |= ( data[found++] & 0xff ) << 8;
        len |= ( data[found++] & 0xff );
        if ( ( len / 3 ) != colors.length )
        {
            return false;
        }
        int k = found + 4;
        for ( int i = 0; i < colors.length; i++ )
        {
            data[k++] = ( byte ) ( ( colors[i] >>> 16 ) & 0xff );
            data[k++] = ( byte ) ( ( colors[i] >>> 8 ) & 0xff );
            data[k++] = ( byte ) ( colors[i] & 0xff );
        }
        // checksum over chunk type and data, stored after the data
        int crc = Crc.compute( data, found, len + 4 );
        // The checksum is written big-endian right after the data, where the chunk's CRC field
        // sits.
        k = found + 4 + len;
        data[k++] = ( byte ) ( ( crc >> 24 ) & 0xff );
        data[k++] = ( byte ) ( ( crc >> 16 ) & 0xff );
        data[k++] = ( byte ) ( ( crc >> 8 ) & 0xff );
        data[k] = ( byte ) ( crc & 0xff );
        return true;
    }

    /**
     * factor is the percentage weight of c1, clamped to 0..100, and each channel is truncated;
     * 0xFF0000 with 0x0000FF at 25 gives 0x3F00BF, and alpha bits are dropped.
     */
    public static final int blend( int c1, int c2, int factor )
    {
        if ( factor < 0 )
        {
            factor = 0;
        }
        if ( factor > 100 )
        {
            factor = 100;
        }
        int r = ( ( (  ( c1 >> 16 ) & 0xff ) * factor +  ( ( c2 >> 16 ) & 0xff ) * ( 100 - factor ) ) / 100 ) << 16;
        int g = ( ( (  ( c1 >> 8 ) & 0xff ) * factor +  ( ( c2 >> 8 ) & 0xff ) * ( 100 - factor ) ) / 100 ) << 8;
        int b = ( ( (  ( c1 ) & 0xff ) * factor +  ( ( c2 ) & 0xff ) * ( 100 - factor ) ) / 100 );
        return r + g + b;
    }

    /**
     * Multiplies each channel by factor/100 with truncation and no clamping, so 0x808080 at 50
     * gives 0x404040.
     */
    public static final int scale( int c, int factor )
    {
        int r = ( ( factor * ( ( c >> 16 ) & 0xff ) / 100 ) << 16 );
        int g = ( ( factor * ( ( c >> 8 ) & 0xff ) / 100 ) << 8 );
        int b = ( ( factor * ( ( c ) & 0xff ) / 100 ) );
        return r + g + b;
    }

    /**
     * Bit 0x10 or 0x20 draws horizontal bands from top to bottom (0x20 swaps the colours), and bit
     * 4 or 8 draws vertical bands from left to right (8 swaps them); vertical bands are checked
     * first, and any other effect draws nothing.
     */
    public static final void fillGradient( Graphics g, int x, int y, int width, int height, int c1, int c2, int stepSize, int effect )
    {
        if ( ( (  effect & 0x10 ) == 0x10 ) ||
                ( (  effect & 0x20 ) == 0x20 ) )
        {
            int tempColor;
            if ( ( effect & 0x20 ) == 0x20 )
            {
                tempColor = c1;
                c1 = c2;
                c2 = tempColor;
            }
            // stepSize must be positive for this loop to advance; with height 10 and step 4, bands
            // start at 0, 4 and 8, and the last band is 2 pixels high.
            for ( int i = 0; i < height; i += stepSize )
            {
                // Band i gets c1 weighted by (height - i) and c2 weighted by i, so the first band
                // is exactly c1 and c2 is approached but not reached.
                g.setColor(
                    ( ( ( ( c2 >> 16 ) & 0xff ) * i + ( ( c1 >> 16 ) & 0xff ) * ( height - i ) ) / height << 16 ) +
                    ( ( ( ( c2 >> 8 ) & 0xff ) * i + ( ( c1 >> 8 ) & 0xff ) * ( height - i ) ) / height << 8 ) +
                    ( ( ( c2 & 0xff ) * i + ( c1 & 0xff ) * ( height - i ) ) / height ) );
                if ( ( i + stepSize ) <= height )
                {
                    g.fillRect( x, y + i, width, stepSize );
                }
                else
                {
                    g.fillRect( x, y + i, width, height - i );
                }
            }
        }
        else if ( ( ( effect & 4 ) == 4 ) ||
                  ( ( effect & 8 ) == 8 ) )
        {
            int tempColor;
            if ( ( effect & 8 ) == 8 )
            {
                tempColor = c1;
                c1 = c2;
                c2 = tempColor;
            }
            for ( int i = 0; i < width; i += stepSize )
            {
                g.setColor(
                    ( ( ( ( c2 >> 16 ) & 0xff ) * i + ( ( c1 >> 16 ) & 0xff ) * ( width - i ) ) / width << 16 ) +
                    ( ( ( ( c2 >> 8 ) & 0xff ) * i + ( ( c1 >> 8 ) & 0xff ) * ( width - i ) ) / width << 8 ) +
                    ( ( ( c2 & 0xff ) * i + ( c1 & 0xff ) * ( width - i ) ) / width ) );
                if ( ( i + stepSize ) <= width )
                {
                    g.fillRect( x + i, y, stepSize, height );
                }
                else
                {
                    g.fillRect( x + i, y, width - i, height );
                }
            }
        }
    }

    public static void drawTriangle( Graphics g, int x1, int y1, int x2, int y2, int x3, int y3 )
    {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }
}
