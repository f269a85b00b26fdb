package com.google.firebase.p;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Holds no state, so one shared instance is handed to every caller.
 */
final class b implements ComponentFactory {

  private static final b a = new b();

  private b() {}

  public static ComponentFactory b(){
    return a;
  }

  @Override
  public Object create(ComponentContainer container) {
    // The Set of f_2 entries is flattened into a string once, in the c_2 constructor.
    return new c_2(container.setOf(f_2.class),
        d_2.a());
  }
}
