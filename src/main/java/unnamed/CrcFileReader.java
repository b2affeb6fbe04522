package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Class used to read bytes from a disk file.
 */
public class CrcFileReader implements ByteSource {
  private long bytesRead = 0;
  private long expectedLength = 0;

  private CheckedInputStream checksumStream;

  /**
   * Creates a new instance.
   * @param name The file name to read.
   * @param length The expected number of bytes, used for the progress ratio.
   * @param forkPath A file whose bytes are read after the file's own ("" for none).
   * @exception FileNotFoundException If the target file was not found.
   */
  public CrcFileReader(String name, long length, String forkPath) throws FileNotFoundException {
    FileStream fIn = new FileStream(name, forkPath);
    // 32 KiB read buffer; CRC32 is updated with every byte that passes through.
    BufferedInputStream bIn = new BufferedInputStream(fIn, 32768);
    checksumStream = new CheckedInputStream(bIn, new CRC32());
    expectedLength = length;
  }

  /**
   * Reads in up to a give number of bytes in the target file.
   * @param buffer The byte buffer to read into.
   * @param offset The offset in the buffer.
   * @param length The amount of data to read.
   * @return The amount of data read in.
   * @exception IOException If target file couldn't be read.
   */
  public final int readBytes(byte[] buffer, int offset, int length) throws IOException {
    // End of stream (-1) is returned to the caller but not added to bytesRead.
    int bytesInc = checksumStream.read(buffer, offset, length);
    if (bytesInc != -1) {
      bytesRead += bytesInc;
    }
    return bytesInc;
  }

  /**
   * Reads up to buffer.length bytes from the target file.
   * @param buffer The byte buffer to read into.
   * @return The amount of data read in.
   * @exception IOException If target file couldn't be read.
   */
  public final int readFully(byte[] buffer) throws IOException {
    // A single read, so it may return fewer than buffer.length bytes, or -1.
    return readBytes(buffer, 0, buffer.length);
  }

  /**
   * Returns the CRC32 checksum of the data read so far.
   * @return The current checksum value.
   */
  public final long getCrc() {
    // Covers only the bytes read so far; it is the whole-file CRC only after reading to the end.
    return checksumStream.getChecksum().getValue();
  }

  /**
   * Closes associated streams.
   * @exception IOException If any failures occurred.
   */
  public final void close() throws IOException {
    // Closes the stream; no reads may follow.
    checksumStream.close();
  }

  /**
   * Provides a means of tracking read progress relative to the file size.
   * @return The relative progress in terms of the file size.
   */
  public final float getRatio() {
    // A zero expected length reports complete. Otherwise, 5000 of 20000 bytes gives 0.25; reading
    // past the expected length gives more than 1.
    if (expectedLength == 0) {
      return 1.0f;
    }
    else {
      return (float)bytesRead / expectedLength;
    }
  }

  /**
   * Obtain the number of bytes read so far.
   * @return The current read offset.
   */
  public final long getPosition() {
    return bytesRead;
  }

  /**
   * Same value as getPosition.
   */
  public final long getOffset() {
    return bytesRead;
  }
}
