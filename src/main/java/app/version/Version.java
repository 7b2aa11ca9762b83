/*
 * Immutable major.minor.patch version whose parts are each limited to 0–255 and packed into a
 * single integer code, which drives comparison, equality and hashing.
 */
package app.version;

public final class Version implements Comparable<Version> {
  static public final Version CURRENT = new Version(1,3,50);

  /**
   * @param major up to 255
   * @param minor up to 255
   * @param patch up to 255
   */
  public Version(int major, int minor, int patch) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;

    boolean valid = major >= 0 && major <= 255 && minor >= 0 && minor <= 255 && patch >= 0 && patch <= 255;
    if (!valid) {
      throw new IllegalArgumentException(("Version components are out of range: "
          + major + '.' + minor + '.' + patch)
              .toString());
    }

    // Each part fits in 8 bits, so the shifts pack them without overlap: 1.3.50 gives 65536 + 768
    // + 50 = 66354.
    this.code = ((major << 16) + (minor << 8) + patch);
  }

  final public int minor;
  final public int major;
  final public int patch;

  final public int code;

  @Override
  public int compareTo(Version other) {
    // Codes never exceed 16777215, so the subtraction cannot overflow and its sign alone orders
    // two versions.
    return (this.code - other.code);
  }
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else {

      Version it = (Version) (!(other instanceof Version) ? null : other);
      if (it != null) {
        return (this.code == it.code);
      }
    }
    return false;
  }

  public int hashCode() {
    return (code);
  }

  public String toString() {
    return (major + "." + minor + "." + patch);
  }
}
