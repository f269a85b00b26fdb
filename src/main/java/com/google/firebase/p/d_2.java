package com.google.firebase.p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The process-wide registry of library versions that are not published as components. */
public final class d_2 {

  private static final d_2 INSTANCE = new d_2();
  private final Set<f_2> versions = new HashSet<>();

  public static d_2 a() {
    return INSTANCE;
  }

  /** Returns a snapshot, so later changes don't reach a set already handed out. */
  public Set<f_2> b() {
    synchronized (versions) {
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }
}
