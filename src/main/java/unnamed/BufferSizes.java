package unnamed;

/**
 * The buffer sizes that may be set on a BufferSizeCalculator: the sizes it picks itself.
 */
public interface BufferSizes
{
    public static final int[] validSizes = {4096, 8192, 16384, 32768, 65536};
}
