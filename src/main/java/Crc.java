/**
 * CRC-32 as PNG chunks carry it.
 */
public final class Crc
{
    /**
     * Built on the first call to compute and shared by all later calls.
     */
    private static int[] table = null;

    public static final int compute(byte[] data, int offset, int length)
    {
        if(table == null)
        {
            // Each entry holds one byte value after eight shift-and-xor steps, so the main loop
            // handles a whole byte with one lookup.
            int[] t = new int[256];
            for(int n = 0; n < 256; n++)
            {
                int c = n;
                for(int k = 0; k < 8; k++)
                    c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
                t[n] = c;
            }
            table = t;
        }
        // The register starts at all ones and is inverted at the end, as PNG's CRC-32 requires; a
        // length of 0 returns 0.
        int crc = 0xFFFFFFFF;
        // The & 0xff keeps only the low byte, dropping the sign extension of negative data bytes.
        for(int i = offset; i < offset + length; i++)
            crc = table[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
        return crc ^ 0xFFFFFFFF;
    }
}
