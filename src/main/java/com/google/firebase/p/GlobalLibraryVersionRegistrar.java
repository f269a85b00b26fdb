package com.google.firebase.p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The process-wide registry of library versions that are not published as components. */
public final class GlobalLibraryVersionRegistrar {

  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
  private final Set<LibraryVersion> versions = new HashSet<>();

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  /** Returns a snapshot, so later changes don't reach a set already handed out. */
  public Set<LibraryVersion> getRegisteredVersions() {
    synchronized (versions) {
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }
}
