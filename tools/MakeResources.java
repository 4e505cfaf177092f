/*
 * Generates the game's resource files in the binary layouts the game reads. Language texts become
 * one indexed file, a Java2D-drawn font becomes a glyph table plus a paletted atlas, flat-colour
 * images stand in for art with frame tables beside them, and javax.sound.midi writes the tune.
 * main runs the writers one after another; each writes its own file under OUT, overwriting it, and
 * none reads another's output.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Writes the game's resources into src/main/resources: lang.dat from tools/lang/*.txt, the bitmap
 * font, the placeholder images with their frame tables, and the intro tune.
 * Run from the project root: java tools/MakeResources.java
 */
public class MakeResources
{
    /**
     * The path is relative, so the tool only works when started from the project root.
     */
    static final String OUT = "src/main/resources/";

    public static void main(String[] args) throws Exception
    {
        lang("en", "de");
        font();
        flat("carbon.png", 16, 16, 0x2B3440);
        flat("menuheader.png", 176, 20, 0x3A5F7F);
        flat("splash.png", 176, 110, 0x4F7FA8);
        flat("bitforge.png", 96, 32, 0x808080);
        menuParts();
        flat("overview.png", 32, 32, 0x2060A0);
        frames("overview.ssd", new int[][] {{0, 0, 32, 32, 0, 0}});
        intro();
    }

    /**
     * Each language file: first line "name}settings label}left soft label", then one text per
     * line, line n + 2 holding text n. lang.dat: count, count + 1 offsets of the text blocks, the
     * language table, the text blocks.
     */
    static void lang(String... keys) throws IOException
    {
        StringBuilder table = new StringBuilder();
        List<String> blocks = new ArrayList<>();
        for(String key : keys)
        {
            List<String> lines = Files.readAllLines(new File("tools/lang/" + key + ".txt").toPath(), StandardCharsets.UTF_8);
            table.append(key).append('}').append(lines.get(0)).append('}');
            // Texts are joined with '}' and the header line is left out, so splitting a block on
            // '}' puts text n at index n.
            blocks.add(String.join("}", lines.subList(1, lines.size())));
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        new DataOutputStream(head).writeUTF(table.toString());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream bodyOut = new DataOutputStream(body);
        // The first block starts after the count byte, one int per offset and the table with the
        // two-byte length writeUTF adds. For two languages and a 40-byte table: 1 + 4 * 3 + 42 =
        // 55.
        int start = 1 + 4 * (keys.length + 1) + head.size();
        int[] offsets = new int[keys.length + 1];
        for(int i = 0; i < keys.length; i++)
        {
            offsets[i] = start + body.size();
            // writeUTF throws if a block encodes to more than 65535 bytes, so each language's
            // texts must stay under that.
            bodyOut.writeUTF(blocks.get(i));
        }
        // The extra final offset marks where the last block ends, so every block's length is the
        // difference of neighbouring offsets.
        offsets[keys.length] = start + body.size();
        try(DataOutputStream out = new DataOutputStream(new FileOutputStream(OUT + "lang.dat")))
        {
            out.writeByte(keys.length);
            for(int offset : offsets)
                out.writeInt(offset);
            head.writeTo(out);
            body.writeTo(out);
        }
    }

    /**
     * fontSmall.bff: ascent, descent, line height, extra width, padding; 256 glyph entries
     * (atlas x, y, w, h; x offset, y offset, -, advance); the atlas as a paletted PNG with black
     * ink, a white edge and a transparent ground.
     */
    static void font() throws IOException
    {
        Font awtFont = new Font("DejaVu Sans", Font.PLAIN, 10);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = probe.createGraphics();
        pg.setFont(awtFont);
        FontMetrics fm = pg.getFontMetrics();
        int ascent = fm.getAscent(), descent = fm.getDescent();
        int lineHeight = ascent + descent + 1;

        int[] codes = new int[256];
        // Codes below 32 and from 127 to 159 stay 0, which marks a slot with no glyph and leaves
        // its table entry all zero bits.
        for(int c = 32; c < 256; c++)
            codes[c] = (c >= 127 && c < 160) ? 0 : c;
        // Slots 1 to 3 would otherwise be empty control codes; they carry three characters whose
        // code points lie above 255 and so could not sit at their own slot.
        codes[1] = 8364;
        codes[2] = 339;
        codes[3] = 338;

        int atlasW = 255, x = 0, y = 0, rowH = 0;
        byte[] atlas = new byte[atlasW * 255];
        long[] table = new long[256];
        // Slot 0 is skipped and keeps an entry of zero.
        for(int slot = 1; slot < 256; slot++)
        {
            if(codes[slot] == 0)
                continue;
            String s = String.valueOf((char)codes[slot]);
            int advance = fm.stringWidth(s);
            // the glyph with a one pixel edge all round
            int cw = advance + 4, ch = lineHeight;
            BufferedImage cell = new BufferedImage(cw, ch, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = cell.createGraphics();
            // With antialiasing off, each pixel is full white or black, so the blue-channel
            // threshold below splits ink from ground exactly.
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setColor(Color.WHITE);
            g.setFont(awtFont);
            g.drawString(s, 1, 1 + ascent);
            byte[] px = new byte[cw * ch];
            for(int j = 0; j < ch; j++)
                for(int i = 0; i < cw; i++)
                    if((cell.getRGB(i, j) & 0xFF) > 128)
                        px[j * cw + i] = 1;
            // A ground pixel with ink directly left, right, above or below becomes edge (2).
            // Diagonals don't count, and only value 1 counts as ink, so edges never grow from
            // other edges.
            for(int j = 0; j < ch; j++)
                for(int i = 0; i < cw; i++)
                    if(px[j * cw + i] == 0 && (ink(px, cw, ch, i - 1, j) || ink(px, cw, ch, i + 1, j) || ink(px, cw, ch, i, j - 1) || ink(px, cw, ch, i, j + 1)))
                        px[j * cw + i] = 2;
            // crop to what the glyph covers
            int left = cw, right = -1, top = ch, bottom = -1;
            // The box starts inverted (left = cw, right = -1), so the first marked pixel, ink or
            // edge, sets it and later ones widen it.
            for(int j = 0; j < ch; j++)
                for(int i = 0; i < cw; i++)
                    if(px[j * cw + i] != 0)
                    {
                        left = Math.min(left, i);
                        right = Math.max(right, i);
                        top = Math.min(top, j);
                        bottom = Math.max(bottom, j);
                    }
            // a blank glyph gets one transparent pixel
            if(right < 0)
                left = right = top = bottom = 0;
            // For a blank glyph this gives a 1 by 1 crop at the cell's top left, a ground pixel,
            // which is the transparent pixel it gets.
            int gw = right - left + 1, gh = bottom - top + 1;
            // Shelf packing: a glyph that would pass the atlas width starts a new row below the
            // tallest glyph of the current one.
            if(x + gw > atlasW)
            {
                x = 0;
                y += rowH;
                rowH = 0;
            }
            for(int j = 0; j < gh; j++)
                for(int i = 0; i < gw; i++)
                    atlas[(y + j) * atlasW + x + i] = px[(top + j) * cw + left + i];
            // The high int packs atlas x, y, width and height, and the low int packs crop left,
            // top, a zero byte and the advance. Each field takes one byte; x = 10, y = 12, 5 by 9
            // gives 0x0A0C0509.
            long high = ((long)x << 24) | (y << 16) | (gw << 8) | gh;
            long low = ((long)left << 24) | (top << 16) | advance;
            table[slot] = (high << 32) | low;
            x += gw;
            rowH = Math.max(rowH, gh);
        }
        // The atlas keeps only the rows used: the last row's top plus its tallest glyph.
        int atlasH = y + rowH;

        // Index 0 is magenta but marked transparent by the last argument, 1 is black ink and 2 is
        // white edge, matching the values stored in the atlas bytes.
        IndexColorModel palette = new IndexColorModel(2, 3, new byte[] {(byte)0xFF, 0, (byte)0xFF},
            new byte[] {0, 0, (byte)0xFF}, new byte[] {(byte)0xFF, 0, (byte)0xFF}, 0);
        BufferedImage image = new BufferedImage(atlasW, atlasH, BufferedImage.TYPE_BYTE_BINARY, palette);
        for(int j = 0; j < atlasH; j++)
            for(int i = 0; i < atlasW; i++)
                image.getRaster().setSample(i, j, 0, atlas[j * atlasW + i]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        try(DataOutputStream out = new DataOutputStream(new FileOutputStream(OUT + "fontSmall.bff")))
        {
            out.writeByte(ascent);
            out.writeByte(descent);
            out.writeByte(lineHeight);
            out.writeByte(2);
            out.writeByte(1);
            // After the five header bytes come 256 entries of 8 bytes (2048 bytes), then the PNG
            // prefixed by its byte length.
            for(long entry : table)
                out.writeLong(entry);
            out.writeInt(png.size());
            png.writeTo(out);
        }
    }

    static boolean ink(byte[] px, int w, int h, int i, int j)
    {
        // Pixels outside the cell count as no ink, so edges stop at the cell border.
        return i >= 0 && j >= 0 && i < w && j < h && px[j * w + i] == 1;
    }

    static void flat(String name, int w, int h, int rgb) throws IOException
    {
        // TYPE_INT_RGB has no alpha, so these images are fully opaque.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        ImageIO.write(image, "png", new File(OUT + name));
    }

    /**
     * menuparts: frames 0-19 icons, 20-23 boats, 24-31 and 38-39 flags, 32-37 unused.
     */
    static void menuParts() throws IOException
    {
        int[][] f = new int[40][];
        for(int i = 0; i < 40; i++)
        {
            // Icons and frames 32 to 37 lie on a 16-pixel grid, eight to a row: frame 19 at (48,
            // 32). The bands stack into the 256 by 136 sheet: icons to y 80, boats to 120, flags
            // to 136.
            if(i < 20 || (i >= 32 && i < 38))
                f[i] = new int[] {(i % 8) * 16, (i / 8) * 16, 16, 16, 0, 0};
            else if(i < 24)
                f[i] = new int[] {(i - 20) * 64, 80, 64, 40, 0, 0};
            else
                f[i] = new int[] {(i % 8) * 24, 120, 24, 16, 0, 0};
        }
        flat("menuparts.png", 256, 136, 0xC8C8C0);
        frames("menuparts.ssd", f);
    }

    static void frames(String name, int[][] f) throws IOException
    {
        try(DataOutputStream out = new DataOutputStream(new FileOutputStream(OUT + name)))
        {
            // The count comes first, then six ints per frame in the order given; here they are x,
            // y, width, height and two zeros.
            out.writeInt(f.length);
            for(int[] frame : f)
                for(int v : frame)
                    out.writeInt(v);
        }
    }

    static void intro() throws Exception
    {
        // With four ticks per quarter note, a length of 2 is an eighth note and 8 a half note.
        // Each NOTE_OFF falls on the tick of the next NOTE_ON, so the notes run back to back for
        // 26 ticks in all.
        Sequence seq = new Sequence(Sequence.PPQ, 4);
        Track track = seq.createTrack();
        int[] notes = {67, 72, 76, 79, 76, 72, 74, 79, 84};
        int[] lengths = {2, 2, 2, 4, 2, 2, 2, 2, 8};
        long t = 0;
        for(int i = 0; i < notes.length; i++)
        {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, notes[i], 96), t));
            t += lengths[i];
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, notes[i], 0), t));
        }
        // Type 0 writes a single-track standard MIDI file, under a name without an extension.
        MidiSystem.write(seq, 0, new File(OUT + "intro"));
    }
}
