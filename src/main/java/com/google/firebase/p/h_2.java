package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {
  /**
   * Turns a given value into a string.
   *
   * @param <T> the type of value handled
   */
  public interface a<T> {
    String a(T t);
  }

  /** Builds a component holding the given name and value. */
  public static Component<?> a(String name, String version) {
    return Component.intoSet(f_2.a(name, version),
        f_2.class);
  }

  /**
   * Builds a component whose value is read from the {@link Context}.
   *
   * @param name name to publish under
   * @param extractor reads the value from the context
   */
  public static Component<?> b(String name, a<Context> extractor) {
    Component.Builder<f_2> builder =
        Component.intoSetBuilder(f_2.class);

    // Declares Context so the container can pass it to g_2.create, which needs it to run the
    // extractor.
    builder.add(Dependency.required(Context.class));

    builder.factory(g_2.b(name, extractor));

    return builder.build();
  }
}
