/*
 * Draws one frame of an animation from a shared image, using frame records that give a source
 * position, a size and a draw offset. Frame records come from an array or a binary stream, and the
 * source position and offset of each frame are packed into one long for drawing. A sequence array
 * maps animation steps to frame records, and the current step sets the width and height used when
 * drawing.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite extends Drawable
{
    public Image image;
    /**
     * Each record holds six ints: source x and y, width, height, and the x and y offsets
     * subtracted from the draw position.
     */
    public int[][] frames;
    public int[] sequence;
    public int frame;
    private int[] packedSource;
    private int[] packedOffset;
    public long[] packedFrames;

    public Sprite(Image image, int[][] frames)
    {
        this.image = image;
        this.frames = frames;
        setSequence(null);
        prepareFrames();
    }

    public Sprite(Image image, InputStream fis) throws IOException
    {
        this.image = image;
        frames = Sprite.readFrames(fis);
        setSequence(null);
        prepareFrames();
    }

    // packs source position (high 32 bits) and offset (low 32 bits) of each frame
    private void prepareFrames()
    {
        packedSource = new int[frames.length];
        packedOffset = new int[frames.length];
        packedFrames = new long[frames.length];
        for(int i = 0; i < frames.length; i++)
        {
            int[] f = frames[i];
            packedSource[i] = (f[0] << 16) | f[1];
            packedOffset[i] = (f[4] << 16) | (f[5] & 0xffff);
            // Offsets are masked to 16 bits, so negative values fit in their halves, while the
            // source coordinates are shifted in unmasked and so must lie between 0 and 65535.
            packedFrames[i] = (((long)f[0]) << 48) | (((long)f[1]) << 32) | ((((long)f[4])&0xffffL) << 16) | ((long)f[5]&0xffffL);
        }
    }

    /**
     * Reads a big-endian frame count followed by six big-endian ints per frame.
     */
    public static final int[][] readFrames(InputStream source) throws IOException
    {
        int[][] frames = null;
        DataInputStream fis = new DataInputStream(source);
        frames = new int[fis.readInt()][6];
        for(int i = 0; i < frames.length; i++)
        {
            int[] frame = frames[i];
            for(int j = 0; j < 6; j++)
                frame[j] = fis.readInt();
        }
        return frames;
    }

    public final void paint(Graphics g)
    {
        long packed = packedFrames[sequence[frame]];
        int source = (int)(packed >>> 32);
        // The shifts sign-extend each 16-bit offset, so a stored x offset of 0xFFFD becomes -3 and
        // the frame is drawn 3 pixels further right.
        int offset = (int)(packed & 0xffffffffL);
        ColorUtil.drawImageRegion(g, image,
                                  source >>> 16, source & 0xffff,
                                  width, height,
                                  x - (offset >> 16), y - ((offset << 16) >> 16), 0);
    }

    public final void draw(Graphics g)
    {
        long packed = packedFrames[sequence[frame]];
        int source = (int)(packed >>> 32);
        int offset = (int)(packed & 0xffffffffL);
        ColorUtil.drawImageRegion(g, image,
                                  source >>> 16, source & 0xffff,
                                  width, height,
                                  x - (offset >> 16), y - ((offset << 16) >> 16), 0);
    }

    private void updateFrameSize()
    {
        height = frames[sequence[frame]][3];
        width = frames[sequence[frame]][2];
    }

    /**
     * index is a position in the sequence, not a frame record; setting the current position does
     * nothing, and any other out-of-range value throws.
     */
    public final void setFrame(int index)
    {
        if(index == frame)
            return;
        if(index >= 0 && index < sequence.length)
        {
            frame = index;
            updateFrameSize();
        }
        else
        {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
    }

    /**
     * A null sequence plays every frame record in order; a given sequence must be non-empty and
     * reference only existing records, and any change rewinds to the first step.
     */
    private void setSequence(int[] sequence) throws ArrayIndexOutOfBoundsException
    {
        if(sequence != null)
        {
            int i = 0;
            for(i = 0; i < sequence.length; i++)
            {
                if((sequence[i] < 0) || (sequence[i] >= frames.length))
                    throw new ArrayIndexOutOfBoundsException();
            }
            if( i < 1)
            {
                throw new IllegalArgumentException();
            }
            this.sequence = sequence;
        }
        else
        {
            this.sequence = new int[frames.length];
            for(int i = 0; i < this.sequence.length; i++)
            {
                this.sequence[i] = i;
            }
        }
        frame = 0;
        updateFrameSize();
    }

    public final int getSourceX()
    {
        return frames[frame][0];
    }

    public final int getSourceY()
    {
        return frames[frame][1];
    }
}
