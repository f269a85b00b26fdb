package com.google.firebase.p;

public final class KotlinDetector {
  /** Returns null when the class is missing at runtime. */
  public static String detectVersion() {
    // Only a class-loading failure is caught. Any other error still propagates to the caller.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
