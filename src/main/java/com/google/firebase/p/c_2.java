package com.google.firebase.p;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The f_2 part of the string is fixed at construction, while registry entries are read again on
 * every a() call.
 */
public class c_2 implements i_2 {

  private final String a;
  private final d_2 b_3;

  c_2(Set<f_2> libraries, d_2 registry) {
    this.a = d(libraries);
    this.b_3 = registry;
  }

  public static Component<i_2> b() {
    Component.Builder<i_2> builder = Component.builder(i_2.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(b.b());
    return builder.build();
  }

  /** Joins the entries as "b()/c()" pairs separated by spaces. */
  private static String d(Set<f_2> libraries) {
    StringBuilder infoBuilder = new StringBuilder();
    for (Iterator<f_2> iterator = libraries.iterator(); iterator.hasNext(); ) {
      f_2 library = iterator.next();
      infoBuilder.append(library.b()).append('/').append(library.c());
      if (iterator.hasNext()) {
        infoBuilder.append(' ');
      }
    }
    return infoBuilder.toString();
  }

  @Override
  public String a() {
    // With no registry entries, only the fixed part is returned, so no trailing space is added.
    if (b_3.b().isEmpty()) {
      return a;
    }
    return a + ' ' + d(b_3.b());
  }
}
