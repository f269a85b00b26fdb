package com.google.firebase.p;

/** One library's name and version; equal pairs count once in a set. */
public final class f_2 {

  private final String name;
  private final String version;

  private f_2(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static f_2 a(String name, String version) {
    if (name == null || version == null) {
      throw new NullPointerException("name and version are required");
    }
    return new f_2(name, version);
  }

  public String b() {
    return name;
  }

  public String c() {
    return version;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof f_2 && name.equals(((f_2) other).name)
        && version.equals(((f_2) other).version);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + version.hashCode();
  }
}
