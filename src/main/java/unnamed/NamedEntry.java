/*
 * Immutable description of one listing entry (name, directory flag, size, modified time, rank and
 * description) that sorts by name alone.
 */
package unnamed;

public class NamedEntry implements Comparable {
  private String name;
  private String description;
  private int rank;
  private boolean directory;
  private long size;
  private long modified;

  /**
   * Public constructor.
   */
  public NamedEntry(String name, boolean directory, long size, long modified) {
    // Defaults rank to -1 and description to the empty string.
    this(name, directory, size, modified, -1, "");
  }

  /**
   * Public constructor.
   */
  public NamedEntry(String name, boolean directory, long size, long modified, int rank, String description) {
    this.name = name;
    this.directory = directory;
    this.size = size;
    this.modified = modified;
    this.rank = rank;
    this.description = description;
  }

  public final String getDescription() {
    return description;
  }

  public final int getRank() {
    return rank;
  }

  public final String getName() {
    return name;
  }

  public final boolean isDirectory() {
    return directory;
  }

  public final long getSize() {
    return size;
  }

  public final long getModified() {
    return modified;
  }

  public final String toString() {
    return name;
  }

  /**
   * Compares names with case-sensitive String.compareTo, so two entries with the same name compare
   * equal whatever their other fields. A null argument returns 0, and a non-NamedEntry argument
   * throws ClassCastException.
   */
  public final int compareTo(Object o) {
    if (o == null)
      return 0;

    NamedEntry ne = (NamedEntry)o;
    return name.compareTo(ne.name);
  }
}
