package com.google.firebase.p;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Holds no state, so one shared instance is handed to every caller.
 */
final class UserAgentPublisherFactory implements ComponentFactory {

  private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

  private UserAgentPublisherFactory() {}

  public static ComponentFactory getInstance(){
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    // The Set of LibraryVersion entries is flattened into a string once, in the
    // DefaultUserAgentPublisher constructor.
    return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class),
        GlobalLibraryVersionRegistrar.getInstance());
  }
}
