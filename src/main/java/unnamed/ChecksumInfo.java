/*
 * Record of one archived item's metadata (name, path, sizes, modified time, checksum, status,
 * ownership and extra string attributes) that serializes itself through writeFields and
 * readFields. Three full constructors fill it. The two String-based ones parse the numeric text
 * and decide whether the modified value is a compact timestamp or epoch milliseconds. The typed
 * one stores its values as given. createEmpty supplies the blank instance that readFields then
 * fills, so the write order and read order must stay field-for-field identical.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class ChecksumInfo extends SerialRecord implements DeltaItem {
  private String name;
  private String path;
  private String type;
  private long size;
  private Date modified;
  private String checksum;
  private long compressedSize;
  private boolean encrypted;
  private String status;
  private String algorithm = "";
  private String mode = "";
  private long offset;
  private String hash = "";
  private String owner;
  private String group = "";
  private String permissions = "";
  private String created = "";
  private String accessed = "";
  private String changed = "";
  private String origin = "";
  private String target = "";
  private String label = "";
  private long rawSize = 0;

  /**
   * Blank instance used by createEmpty. Every field without an initializer stays null or 0 until
   * readFields assigns it.
   */
  public ChecksumInfo() {
  }

  /**
   * Sets only the literal type and the path. name, checksum, status and owner stay null, and
   * writeFields needs every string non-null because DataOutput.writeUTF throws
   * NullPointerException on null.
   */
  public ChecksumInfo(String path) {
    this.type = "CheckSum Info";
    this.path = path;
  }

  /**
   * Leaves algorithm, mode and hash empty and offset 0.
   */
  public ChecksumInfo(String name, String path, String type, String size, String modified,
          String checksum, String compressedSize,
          String status, boolean encrypted,
          String owner, String group, String permissions, String created, String accessed, String changed,
          String origin, String target, String label, long rawSize) {
    // Long.parseLong throws NumberFormatException if modified, size or compressedSize is not plain
    // decimal text. A 13-digit value such as 1000000000000 falls below the threshold and becomes
    // epoch milliseconds, while any 17-digit stamp in the accepted form lies above it.
    long date = Long.parseLong(modified);
    // larger values are yyyyMMddHHmmssSSS stamps, smaller ones milliseconds
    if (date > 19700000000000000L) {
      this.modified = DateUtil.parseDate(modified, "yyyyMMddHHmmssSSS");
    } else {
      this.modified = new Date(date);
    }
    this.size = Long.parseLong(size);
    this.name = name;
    this.path = path;
    this.type = type;
    this.checksum = checksum;
    this.compressedSize = Long.parseLong(compressedSize);
    this.status = status;
    this.encrypted = encrypted;
    this.owner = owner;
    this.group = group;
    this.permissions = permissions;
    this.created = created;
    this.accessed = accessed;
    this.changed = changed;
    this.origin = origin;
    this.target = target;
    this.label = label;
    this.rawSize = rawSize;
  }

  /**
   * Same parsing as the constructor above, but it also takes algorithm, mode, offset and hash
   * instead of leaving them at their defaults.
   */
  public ChecksumInfo(String name, String path, String type, String size, String modified,
          String checksum, String compressedSize,
          String status, boolean encrypted,
          String algorithm, String mode, long offset, String hash,
          String owner, String group, String permissions, String created, String accessed, String changed,
          String origin, String target, String label, long rawSize) {
    this.name = name;
    this.path = path;
    this.type = type;
    this.size = Long.parseLong(size);
    long date = Long.parseLong(modified);
    // larger values are yyyyMMddHHmmssSSS stamps, smaller ones milliseconds
    if (date > 19700000000000000L) {
      this.modified = DateUtil.parseDate(modified, "yyyyMMddHHmmssSSS");
    } else {
      this.modified = new Date(date);
    }
    this.checksum = checksum;
    this.compressedSize = Long.parseLong(compressedSize);
    this.status = status;
    this.encrypted = encrypted;
    this.algorithm = algorithm;
    this.mode = mode;
    this.offset = offset;
    this.hash = hash;
    this.owner = owner;
    this.group = group;
    this.permissions = permissions;
    this.created = created;
    this.accessed = accessed;
    this.changed = changed;
    this.origin = origin;
    this.target = target;
    this.label = label;
    this.rawSize = rawSize;
  }

  /**
   * Takes already typed size, date and compressed size, so nothing is parsed and a null modified
   * date is kept as null.
   */
  public ChecksumInfo(String name, String path, String type, long size, Date modified,
          String checksum, long compressedSize,
          String status, boolean encrypted,
          String algorithm, String mode, long offset, String hash,
          String owner, String group, String permissions, String created, String accessed, String changed,
          String origin, String target, String label, long rawSize) {
    this.name = name;
    this.path = path;
    this.type = type;
    this.size = size;
    this.modified = modified;
    this.checksum = checksum;
    this.compressedSize = compressedSize;
    this.status = status;
    this.encrypted = encrypted;
    this.algorithm = algorithm;
    this.mode = mode;
    this.offset = offset;
    this.hash = hash;
    this.owner = owner;
    this.group = group;
    this.permissions = permissions;
    this.created = created;
    this.accessed = accessed;
    this.origin = origin;
    this.changed = changed;
    this.target = target;
    this.label = label;
    this.rawSize = rawSize;
  }

  /**
   * Writes every field in a fixed order that readFields must mirror exactly; adding, removing or
   * reordering a field on one side only corrupts every later field of the stream. Strings longer
   * than writeUTF's 65535 encoded-byte limit make it throw UTFDataFormatException.
   */
  public final void writeFields(DataOutput output) throws IOException {
    output.writeUTF(this.name);
    output.writeUTF(this.path);
    output.writeUTF(this.type);
    output.writeLong(this.size);
    // A null date is written as 0, so after a round trip it comes back as the epoch Date(0) rather
    // than null.
    output.writeLong(this.modified == null ? 0 : this.modified.getTime());
    output.writeUTF(this.checksum);
    output.writeLong(this.compressedSize);
    output.writeUTF(this.status);
    output.writeBoolean(this.encrypted);
    output.writeUTF(this.algorithm);
    output.writeUTF(this.mode);
    output.writeLong(this.offset);
    output.writeUTF(this.hash);
    output.writeUTF(this.owner);
    output.writeUTF(this.group);
    output.writeUTF(this.permissions);
    output.writeUTF(this.created);
    output.writeUTF(this.accessed);
    output.writeUTF(this.changed);
    output.writeUTF(this.origin);
    output.writeUTF(this.target);
    output.writeUTF(this.label);
    output.writeLong(this.rawSize);
  }

  /**
   * Reads the fields in the same order writeFields wrote them and replaces every field, including
   * those set by any constructor.
   */
  public final void readFields(DataInput input) throws IOException {
    this.name = input.readUTF();
    this.path = input.readUTF();
    this.type = input.readUTF();
    this.size = input.readLong();
    this.modified = new Date(input.readLong());
    this.checksum = input.readUTF();
    this.compressedSize = input.readLong();
    this.status = input.readUTF();
    this.encrypted = input.readBoolean();
    this.algorithm = input.readUTF();
    this.mode = input.readUTF();
    this.offset = input.readLong();
    this.hash = input.readUTF();
    this.owner = input.readUTF();
    this.group = input.readUTF();
    this.permissions = input.readUTF();
    this.created = input.readUTF();
    this.accessed = input.readUTF();
    this.changed = input.readUTF();
    this.origin = input.readUTF();
    this.target = input.readUTF();
    this.label = input.readUTF();
    this.rawSize = input.readLong();
  }

  public final DataRecord createEmpty() {
    return new ChecksumInfo();
  }

  public final String getName() {
    return name;
  }

  public final String getPath() {
    return path;
  }

  public final String getType() {
    return this.type;
  }

  /**
   * Prefers rawSize whenever it is non-zero. With rawSize 0 and size 500 it returns 500; with
   * rawSize 800 it returns 800 whatever size holds.
   */
  public final long getSize() {
    return rawSize != 0 ? rawSize : size;
  }

  /**
   * Always returns the stored size and ignores rawSize.
   */
  public final long getOriginalSize() {
    return size;
  }

  public final Date getModified() {
    return modified;
  }

  public final String getChecksum() {
    return checksum;
  }

  /**
   * Only the exact status "T" counts as inactive. Any other value, including null, counts as
   * active.
   */
  public final boolean isActive() {
    return !"T".equals(status);
  }

  public final String getStatus() {
    return status;
  }

  public final String getAlgorithm() {
    return algorithm;
  }

  public final String getMode() {
    return mode;
  }

  public final long getOffset() {
    return offset;
  }

  public final boolean isEncrypted() {
    return encrypted;
  }

  public final long getCompressedSize() {
    return compressedSize;
  }

  /**
   * Concatenates type and path with no separator: type "CheckSum Info" and path "/a" give
   * "CheckSum Info/a".
   */
  @Override
  public final String toString() {
    return this.type + this.path;
  }

  public final String getHash() {
    return hash;
  }

  public final String getOwner() {
    return this.owner;
  }

  public final String getGroup() {
    return group;
  }

  public final String getPermissions() {
    return this.permissions;
  }

  public final String getCreated() {
    return this.created;
  }

  public final String getAccessed() {
    return this.accessed;
  }

  public final String getChanged() {
    return this.changed;
  }

  public final String getOrigin() {
    return this.origin;
  }

  public final String getTarget() {
    return this.target;
  }

  public final String getLabel() {
    return this.label;
  }

  public final long getRawSize() {
    return this.rawSize;
  }
}
