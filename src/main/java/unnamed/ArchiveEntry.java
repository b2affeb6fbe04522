/*
 * Declares the contract for an archive entry: a commit step that may throw IOException, getters
 * for a file and a temporary file, and getters and setters for a long length, short type and
 * flags, and encrypted, compressed and deleted marks.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public interface ArchiveEntry {
  public void commit() throws IOException;

  public File getFile();

  public File getTempFile();

  public long getLength();

  public short getType();

  public void setType(short type);

  public short getFlags();

  public void setFlags(short flags);

  public void setLength(long length);

  public boolean isEncrypted();

  public void setEncrypted(boolean encrypted);

  public boolean isCompressed();

  public void setCompressed(boolean compressed);

  public boolean isDeleted();

  public void setDeleted(boolean deleted);
}
