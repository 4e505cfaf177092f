import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers that finish their work even when the stream hands out less per call.
 */
public final class StreamUtil
{
    public static final void skip(InputStream in, long count) throws IOException
    {
        // A count of zero or less does nothing.
        while(count > 0)
        {
            long skipped = in.skip(count);
            if(skipped <= 0)
            {
                // skip may stop early; one read tells a pause from the end of the stream
                if(in.read() < 0)
                    throw new EOFException();
                // The byte just read counts as one skipped.
                skipped = 1;
            }
            count -= skipped;
        }
    }

    public static final void readFully(InputStream in, byte[] data) throws IOException
    {
        int done = 0;
        while(done < data.length)
        {
            int n = in.read(data, done, data.length - done);
            if(n < 0)
                throw new EOFException();
            // Only a full array or the end of the stream stops the loop; the end throws
            // EOFException.
            done += n;
        }
    }
}
