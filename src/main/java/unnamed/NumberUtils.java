/*
 * Formats counts and byte sizes as short strings with unit suffixes through the default locale's
 * NumberFormat, and converts primitive integers to and from big-endian byte arrays. The readers
 * return 0 when the array is null or too short, and callers cannot tell that result from a stored
 * zero.
 */
package unnamed;

import java.text.NumberFormat;

public class NumberUtils
{
    private static long startTime = System.currentTimeMillis();
    
    /**
     * Formats a count with decimal units (k, M, G, T).
     */
    public static final String formatCount(long n, int maxFractionDigits, int minFractionDigits)
    {
        // Thresholds are powers of 1000 checked from the largest down, on the absolute value so
        // negatives keep their sign. For example, 1500 with at most one fraction digit gives
        // "1.5k", and 999 gives "999".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);
        nf.setMinimumFractionDigits(minFractionDigits);
        if (Math.abs(n) >= 1000000000000L)
        {
            return nf.format(n / 1E12F) + "T";
        }
        if (Math.abs(n) >= 1000000000L)
        {
            return nf.format(n / 1E09F) + "G";
        }
        if (Math.abs(n) >= 1000000L)
        {
            return nf.format(n / 1E06F) + "M";
        }
        if (Math.abs(n) >= 1000L)
        {
            return nf.format(n / 1000.0F) + "k";
        }
        return Long.toString(n);
    }
    
    public static final String formatBytesMaxDigits(long n, int maxFractionDigits)
    {
        return formatBytes(n, maxFractionDigits, 0);
    }
    
    /**
     * @param n The number you want formatted
     * @param maxFractionDigits The max digit after the decimal point
     * @param minFractionDigits The min digit after the decimal point
     * @return The number scaled to binary units (k, M, G)
     */
    public static final String formatBytes(long n, int maxFractionDigits, int minFractionDigits)
    {
        // Same scheme in powers of 1024: 1572864 bytes with one fraction digit gives "1.5M", and
        // below 1024 the plain digits are returned.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);
        nf.setMinimumFractionDigits(minFractionDigits);
        String formattedCount = "";
        if ((Math.abs(n) >= 1073741824))
        {
            // Gigabytes are divided in two steps: first by 1024 * 1024 in double, then by 1024 in
            // float.
            float fM = (float)(n / (1024.0 * 1024.0));
            fM = (float)(fM / 1024.0f);
            formattedCount = nf.format(fM) + "G";
        }
        else if ((Math.abs(n) >= 1048576))
        {
            float fM = (float)(n / (1024.0 * 1024.0));
            formattedCount = nf.format(fM) + "M";
        }
        else if ((Math.abs(n) >= 1024))
        {
            float fK = n / 1024.0f;
            formattedCount = nf.format(fK) + "k";
        }
        else
        {
            formattedCount = Long.toString(n);
        }

        return formattedCount;
    }

    public static final String formatBytesCompact(long n)
    {
        // Fraction digits depend on the unit: up to two for G and M and one for k, so 1536 gives
        // "1.5k".
        NumberFormat nf = NumberFormat.getInstance();
        String formattedCount = "";
        if ((Math.abs(n) >= 1073741824))
        {
            float fM = (float)(n / (1024.0 * 1024.0));
            fM = (float)(fM / 1024.0f);
            nf.setMaximumFractionDigits(2);
            formattedCount = nf.format(fM) + "G";
        }
        else if ((Math.abs(n) >= 1048576))
        {
            float fM = (float)(n / (1024.0 * 1024.0));
            nf.setMaximumFractionDigits(2);
            formattedCount = nf.format(fM) + "M";
        }
        else if ((Math.abs(n) >= 1024))
        {
            float fK = n / 1024.0f;
            nf.setMaximumFractionDigits(1);
            formattedCount = nf.format(fK) + "k";
        }
        else
        {
            formattedCount = Long.toString(n);
        }
        
        return formattedCount;
    }

    /**
     * Big-endian, with the most significant byte first, so 258 gives {1, 2}.
     */
    public static final byte[] shortToBytes(short i)
    {
        byte[] b = new byte[2];
        b[0] = (byte)((i >> 8) & 0xff);
        b[1] = (byte)(i & 0xff);
        return b;
    }

    /**
     * Big-endian, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static final byte[] intToBytes(int i)
    {
        byte[] b = new byte[4];
        b[0] = (byte)((i >> 24) & 0xff);
        b[1] = (byte)((i >> 16) & 0xff);
        b[2] = (byte)((i >> 8) & 0xff);
        b[3] = (byte)(i & 0xff);
        return b;
    }

    public static final byte[] longToBytes(long l)
    {
        byte[] b = new byte[8];
        b[0] = (byte)(int)((l >> 56) & 0xff);
        b[1] = (byte)(int)((l >> 48) & 0xff);
        b[2] = (byte)(int)((l >> 40) & 0xff);
        b[3] = (byte)(int)((l >> 32) & 0xff);
        b[4] = (byte)(int)((l >> 24) & 0xff);
        b[5] = (byte)(int)((l >> 16) & 0xff);
        b[6] = (byte)(int)((l >> 8) & 0xff);
        b[7] = (byte)(int)(l & 0xff);
        return b;
    }

    /**
     * Adding 256 turns a negative signed byte into its unsigned value 0..255 before shifting, so
     * bytes 0x01 and 0xFF give 256 + 255 = 511. The final cast keeps 16 bits, so 0xFF 0xFF gives
     * -1.
     */
    public static final short readShortAt(byte[] data, int pos)
    {
        if (data == null)
        {
            return 0;
        }

        if (data.length - pos < 2)
        {
            return 0;
        }

        int b1 = data[pos];
        if (b1 < 0)
        {
            b1 = 256 + b1;
        }

        int b2 = data[pos + 1];
        if (b2 < 0)
        {
            b2 = 256 + b2;
        }

        int n = ((b1 << 8) + b2);
        return (short)n;
    }

    public static final int readInt(byte[] data)
    {
        return readIntAt(data, 0);
    }

    /**
     * Bytes are combined big-endian, and the top byte shifted by 24 lands in the sign bit, so 0xFF
     * 0xFF 0xFF 0xFE gives -2.
     */
    public static final int readIntAt(byte[] data, int pos)
    {
        if (data == null)
        {
            return 0;
        }

        if (data.length - pos < 4)
        {
            return 0;
        }

        int b1 = data[pos];
        if (b1 < 0)
        {
            b1 = 256 + b1;
        }

        int b2 = data[pos + 1];
        if (b2 < 0)
        {
            b2 = 256 + b2;
        }

        int b3 = data[pos + 2];
        if (b3 < 0)
        {
            b3 = 256 + b3;
        }

        int b4 = data[pos + 3];
        if (b4 < 0)
        {
            b4 = 256 + b4;
        }

        return ((b1 << 24) + (b2 << 16) + (b3 << 8) + b4);
    }

    /**
     * Each byte is held in a long before shifting so that shifts of 32 to 56 bits keep their
     * value; an int shift would use only the low five bits of the distance.
     */
    public static final long readLongAt(byte[] data, int pos)
    {
        if (data == null)
        {
            return 0;
        }

        if (data.length - pos < 8)
        {
            return 0;
        }

        long b1 = data[pos];
        if (b1 < 0)
        {
            b1 = 256 + b1;
        }

        long b2 = data[pos + 1];
        if (b2 < 0)
        {
            b2 = 256 + b2;
        }

        long b3 = data[pos + 2];
        if (b3 < 0)
        {
            b3 = 256 + b3;
        }

        long b4 = data[pos + 3];
        if (b4 < 0)
        {
            b4 = 256 + b4;
        }

        long b5 = data[pos + 4];
        if (b5 < 0)
        {
            b5 = 256 + b5;
        }

        long b6 = data[pos + 5];
        if (b6 < 0)
        {
            b6 = 256 + b6;
        }

        long b7 = data[pos + 6];
        if (b7 < 0)
        {
            b7 = 256 + b7;
        }

        long b8 = data[pos + 7];
        if (b8 < 0)
        {
            b8 = 256 + b8;
        }

        return ((b1 << 56) + (b2 << 48) + (b3 << 40) + (b4 << 32) + (b5 << 24) + (b6 << 16) + (b7 << 8) + b8);
    }

}
