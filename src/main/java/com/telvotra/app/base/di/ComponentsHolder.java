package com.telvotra.app.base.di;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Keeps one subcomponent per screen class, from its first lookup until the screen releases it.
 */
public class ComponentsHolder {

  @Inject
  Map<Class<?>, Provider<ViewComponentBuilder<?, ?>>> builders;

  private final Map<Class<?>, Object> components = new HashMap<>();

  /**
   * Builds the component on first use with the builder registered under this class; a class with
   * no builder gives null.
   */
  @SuppressWarnings("unchecked")
  public <T> T getViewComponent(Class<?> key) {
    Object component = components.get(key);
    if (component == null) {
      Provider<ViewComponentBuilder<?, ?>> builder = builders.get(key);
      if (builder == null) {
        return null;
      }
      component = builder.get().build();
      components.put(key, component);
    }
    return (T) component;
  }

  public void releaseViewComponent(Class<?> key) {
    components.remove(key);
  }
}
