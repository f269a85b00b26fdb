package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
  /**
   * Turns a given value into a string.
   *
   * @param <T> the type of value handled
   */
  public interface VersionExtractor<T> {
    String extract(T t);
  }

  /** Builds a component holding the given name and value. */
  public static Component<?> create(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version),
        LibraryVersion.class);
  }

  /**
   * Builds a component whose value is read from the {@link Context}.
   *
   * @param name name to publish under
   * @param extractor reads the value from the context
   */
  public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
    Component.Builder<LibraryVersion> builder =
        Component.intoSetBuilder(LibraryVersion.class);

    // Declares Context so the container can pass it to LibraryVersionFactory.create, which needs
    // it to run the extractor.
    builder.add(Dependency.required(Context.class));

    builder.factory(LibraryVersionFactory.of(name, extractor));

    return builder.build();
  }
}
