/*
 * An immutable name/version pair with value equality and a matching hash, used as the element type
 * of the sets the user-agent string is built from.
 */
package com.google.firebase.p;

/** One library's name and version; equal pairs count once in a set. */
public final class LibraryVersion {

  private final String name;
  private final String version;

  private LibraryVersion(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static LibraryVersion create(String name, String version) {
    // Nulls are rejected before construction, so equals and hashCode can dereference both fields
    // without checks.
    if (name == null || version == null) {
      throw new NullPointerException("name and version are required");
    }
    return new LibraryVersion(name, version);
  }

  public String getLibraryName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof LibraryVersion && name.equals(((LibraryVersion) other).name)
        && version.equals(((LibraryVersion) other).version);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields equals compares, so equal pairs always hash alike.
    return name.hashCode() * 31 + version.hashCode();
  }
}
