import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest
{
    /**
     * The font's palette is rewritten in place: the PNG keeps a right CRC and decodes with the new
     * colours; a font got through BitmapFont draws in the colours asked for.
     */
    @Test
    public void recoloursThePalette() throws Exception
    {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/fontSmall.bff"));
        // Skips a 5-byte header and 256 entries of 8 bytes to reach the PNG's length.
        StreamUtil.skip(in, 5 + 256 * 8);
        byte[] png = new byte[in.readInt()];
        StreamUtil.readFully(in, png);

        int[] colors = ColorUtil.readColors(png);
        assertArrayEquals(new int[] {0xFF00FF, 0x000000, 0xFFFFFF}, colors);
        assertTrue(ColorUtil.writeColors(new int[] {0xFF00FF, 0x123456, 0xABCDEF}, png));
        assertArrayEquals(new int[] {0xFF00FF, 0x123456, 0xABCDEF}, ColorUtil.readColors(png));
        // Two colours for a three-entry palette are refused.
        assertTrue(!ColorUtil.writeColors(new int[] {1, 2}, png));

        // the PLTE chunk: length, type, data, CRC over type and data
        int at = new String(png, "ISO-8859-1").indexOf("PLTE") - 4;
        CRC32 crc = new CRC32();
        // Type (4 bytes) and palette data (9 bytes: three colours of 3).
        crc.update(png, at + 4, 4 + 9);
        // The stored CRC sits after 4 length, 4 type and 9 data bytes, big-endian; 0xFFL keeps the
        // top byte from sign-extending.
        assertEquals(crc.getValue(), ((png[at + 17] & 0xFFL) << 24) | ((png[at + 18] & 0xFF) << 16) | ((png[at + 19] & 0xFF) << 8) | (png[at + 20] & 0xFF));
        java.awt.image.BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(png));
        assertTrue(decoded.getWidth() > 0);
        // Palette index 1 holds the new colour after decoding.
        assertEquals(0x123456, ((java.awt.image.IndexColorModel)decoded.getColorModel()).getRGB(1) & 0xFFFFFF);

        Game.start();
        BitmapFont font = BitmapFont.getFont("/fontSmall.bff", 0x123456, 0xABCDEF);
        Image image = Image.createImage(60, font.lineHeight);
        Graphics g = image.getGraphics();
        font.drawText(g, "Wäh", 0, 0, Graphics.TOP | Graphics.LEFT, 0);
        // Both requested colours appear on more than 10 pixels each.
        assertTrue(Game.pixels(image, 0x123456) > 10 && Game.pixels(image, 0xABCDEF) > 10);
    }
}
