package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Waits to read the value until the container supplies a Context, then pairs it with the fixed
 * name.
 */
final class g_2 implements ComponentFactory {

  private final String a;
  private final h_2.a b;

  private g_2(String name, h_2.a extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static ComponentFactory b(String name,
      h_2.a extractor) {
    return new g_2(name, extractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    // This relies on the Context dependency that h_2.b declares on the builder.
    Context applicationContext = (Context) container.get(Context.class);
    return f_2.a(a, b.a(applicationContext));
  }
}
