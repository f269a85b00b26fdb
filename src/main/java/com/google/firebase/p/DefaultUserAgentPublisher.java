/*
 * Builds a user-agent string of "name/version" pairs from two sources: the LibraryVersion set that
 * the component container supplies, and the process-wide registrar's entries. component() declares
 * a set dependency on LibraryVersion and installs UserAgentPublisherFactory. That factory's create
 * passes container.setOf(LibraryVersion.class) and the registrar singleton to the constructor. The
 * container set becomes a fixed string there, and getUserAgent appends whatever the registrar
 * holds at call time.
 */
package com.google.firebase.p;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The library part of the string is fixed at construction, while registry entries are read again
 * on every getUserAgent() call.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {

  private final String libraryUserAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar registry) {
    // Flattened once here, so entries the container would add later are not seen.
    this.libraryUserAgent = toUserAgent(libraries);
    this.registrar = registry;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(UserAgentPublisherFactory.getInstance());
    return builder.build();
  }

  /** Joins the entries as "name/version" pairs separated by spaces. */
  private static String toUserAgent(Set<LibraryVersion> libraries) {
    StringBuilder infoBuilder = new StringBuilder();
    // The separator is added only when another entry follows, so {a/1, b/2} gives "a/1 b/2" in the
    // set's iteration order, with no trailing space; an empty set gives "".
    for (Iterator<LibraryVersion> iterator = libraries.iterator(); iterator.hasNext(); ) {
      LibraryVersion library = iterator.next();
      infoBuilder.append(library.getLibraryName()).append('/').append(library.getVersion());
      if (iterator.hasNext()) {
        infoBuilder.append(' ');
      }
    }
    return infoBuilder.toString();
  }

  @Override
  public String getUserAgent() {
    // Each getRegisteredVersions call returns a new snapshot; the empty check keeps a trailing
    // space off, and with library "a/1" and registry {c/3} the result is "a/1 c/3".
    if (registrar.getRegisteredVersions().isEmpty()) {
      return libraryUserAgent;
    }
    return libraryUserAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
  }
}
