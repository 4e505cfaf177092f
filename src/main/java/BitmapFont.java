import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends TextPainter
    {
    private static Hashtable fontCache = new Hashtable();
    private static Hashtable tableCache = new Hashtable();

    private String resourcePath; // for table-cache
    private long[] glyphTable = null;
    private Image atlas = null;
    //--------------------------------------------------------------------------------------------------------
    private BitmapFont(String fileName, int fillRGB, int shadowRGB, String cacheKey)
	{
	byte[] pngData = readFontData(fileName);
	// an unreadable font keeps no atlas, and drawText then draws nothing
	if (pngData == null)
	    return;

	// apply the requested colors...
	int pixels[] = ColorUtil.readColors(pngData);
	
	for (int i = 0; i < pixels.length; i++)
	    {
	    int v = pixels[i];
	    // black pixels get fillRGB, white pixels get shadowRGB
	    if (v == 0) pixels[i] = fillRGB;
	    if (v == 0xFFFFFF) pixels[i] = shadowRGB;
	    }

	// re-apply alpha
	ColorUtil.writeColors(pixels, pngData);
	atlas = Image.createImage(pngData, 0, pngData.length);
	}

    private byte[] readFontData(String fileName)
	{
	DataInputStream in = new DataInputStream(getClass().getResourceAsStream(fileName));

	try
	    {
	    resourcePath = fileName;
	    // read metrics and glyph-table if not already loaded
	    ascent = in.readByte();
	    descent = in.readByte();
	    lineHeight = in.readByte();
	    maxWidth = in.readByte();
	    padding = in.readByte();
	    charSpacing = lineHeight - descent - ascent;

	    if (tableCache.containsKey(resourcePath))
		{
		StreamUtil.skip(in, 256 * 8);
		glyphTable = (long[])tableCache.get(resourcePath);
		}
	    else
		{
		glyphTable = new long[256];

		for (int i = 0; i < glyphTable.length; i++)
		    {
		    glyphTable[i] = in.readLong();
		    }
		// store glyph-table in cache
		tableCache.put(resourcePath, glyphTable);
		}

	    byte[] data = new byte[in.readInt()];
	    StreamUtil.readFully(in, data);
	    return data;
	    }
	catch (IOException ioe)
	    {
	    return null;
	    }
	finally
	    {
	    try { in.close(); } catch (IOException e) {}
	    }
	}
    //--------------------------------------------------------------------------------------------------------
    public static BitmapFont getFont(String fileName, int fillRGB, int shadowRGB)
	{
	// cache-key uses the colors too, the same font can exist with different colors
	BitmapFont bitmapFont = (BitmapFont)fontCache.get(fillRGB + fileName + shadowRGB);

	if (bitmapFont == null)
	    {
	    String cacheKey = fillRGB + fileName + shadowRGB;
	    bitmapFont = new BitmapFont(fileName, fillRGB, shadowRGB, cacheKey);
	    fontCache.put(cacheKey, bitmapFont);
	    }

	return bitmapFont;
	}
    //--------------------------------------------------------------------------------------------------------
    public final boolean drawText(Graphics g, String text, int x, int y, int anchor, int option)
	{
	// sanity-checks
	if (g == null || atlas == null || text == null || text.length() == 0)
	    {
	    return false;
	    }

	int idx = 0;
	int idxInc = 1;
	int signX = 0;
	// space-len to add between characters in x-position
	int addLen = 1;
	// single lines only, there is no text-breaking here
	int realW = 0;
	int realX = 0;
	int realY = 0;

	if ((anchor & Graphics.RIGHT) != 0)
	    {
	    // right alignment: draw from the last character to the first
	    idx = text.length() - 1;
	    idxInc = -1;
	    signX = -1;
	    addLen = 0;
	    }
	else if ((anchor & Graphics.HCENTER) != 0)
	    {
	    realW = measureWidth(text);
	    realX = (realW >> 1);
	    x -= realX;
	    }

	if ((anchor & Graphics.TOP) != 0)
	    {
	    y--;
	    }

	if ((anchor & Graphics.BOTTOM) != 0)
	    {
	    y -= lineHeight;
	    }
	else if ((anchor & Graphics.BASELINE) != 0)
	    {
	    realY = ascent + charSpacing;
	    y -= realY;
	    }
	else if ((anchor & Graphics.VCENTER) != 0)
	    {
	    realY = (ascent >> 1) + charSpacing + 1;
	    y -= realY;
	    }

	int region;
	char c;

	for (int cidx = text.length(); --cidx >= 0;)
	    {
	    c = text.charAt(idx);
	    // unicode? only a hand full available...
	    if (c > 255)
		{
		// map the known characters to their slots
		switch (c)
		    {
		    case 8364:
			c = 0x01;
			break;
		    case 339:
			c = '\u0002';
			break;
		    case 338:
			c = '\u0003';
			break;
		    default:
			// unknown character
			c = 0;
			break;
		    }
		}

	    if (glyphTable[c] != 0)
		{
		// there is a char in that slot
		// upper half: region in the atlas, lower half: offsets and advance width
		region = (int)(glyphTable[c] >> 32);
		int metrics = (int)(glyphTable[c] & 0xFFFFFFFF);
		int l = metrics & 0xff;
		int doX = x + (l * signX);
		int doY = y + ((metrics >> 16) & 0xff);
		ColorUtil.drawImageRegion(g, atlas, region >>> 24//xOffset
					, (region >> 16) & 0xFF//yOffset
					, (region >> 8) & 0xFF//dimW
					, region & 0xFF//dimH
					, doX + ((metrics >> 24) & 0xff)
					, doY
					, 0);
		x = doX + (l * addLen);
		}
	    idx += idxInc;
	    }
	return true;
	}
    //--------------------------------------------------------------------------------------------------------
    public final int measureWidth(String s)
	{
	char c;
	int cw = 0;

	for (int cidx = s.length(); --cidx >= 0;)
	    {
	    c = s.charAt(cidx);
	    // unicode? only a hand full available...
	    if (c > 255)
		{
		// map the known characters to their slots
		switch (c)
		    {
		    case 8364:
			c = 0x01;
			break;
		    case 339:
			c = '\u0002';
			break;
		    case 338:
			c = '\u0003';
			break;
		    default:
			// unknown character
			c = 0;
			break;
		    }
		}

	    if (glyphTable[c] != 0)
		{
		cw += (glyphTable[c] & 0x00FF);
		}
	    }
	return cw + maxWidth;
	}

    public static void clearCaches()
	{
	// remove all cached fonts and tables
	fontCache.clear();
	tableCache.clear();
	}
    }
