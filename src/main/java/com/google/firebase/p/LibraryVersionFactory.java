/*
 * Produces a LibraryVersion lazily from the app Context. of() captures a name and an extractor,
 * and create() takes the Context from the container, runs the extractor on it and pairs the name
 * with the result.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryVersionFactory implements ComponentFactory {

  private final String name;
  private final LibraryVersionComponent.VersionExtractor extractor;

  private LibraryVersionFactory(String name, LibraryVersionComponent.VersionExtractor extractor) {
    this.name = name;
    this.extractor = extractor;
  }

  public static ComponentFactory of(String name,
      LibraryVersionComponent.VersionExtractor extractor) {
    return new LibraryVersionFactory(name, extractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    // This relies on the Context dependency that LibraryVersionComponent.fromContext declares on
    // the builder.
    Context applicationContext = (Context) container.get(Context.class);
    // If the extractor returns null, LibraryVersion.create throws a NullPointerException, so the
    // component fails to build.
    return LibraryVersion.create(name, extractor.extract(applicationContext));
  }
}
