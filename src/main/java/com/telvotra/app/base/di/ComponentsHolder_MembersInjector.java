/*
 * Fills the builders field of a ComponentsHolder with a map from class key to builder provider,
 * taken from buildersProvider.
 */
package com.telvotra.app.base.di;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class ComponentsHolder_MembersInjector implements MembersInjector<ComponentsHolder> {
  private final Provider<Map<Class<?>, Provider<ViewComponentBuilder<?, ?>>>> buildersProvider;

  public ComponentsHolder_MembersInjector(
      Provider<Map<Class<?>, Provider<ViewComponentBuilder<?, ?>>>> buildersProvider) {
    this.buildersProvider = buildersProvider;
  }

  public static MembersInjector<ComponentsHolder> create(
      Provider<Map<Class<?>, Provider<ViewComponentBuilder<?, ?>>>> buildersProvider) {
    return new ComponentsHolder_MembersInjector(buildersProvider);
  }

  @Override
  public void injectMembers(ComponentsHolder instance) {
    // The map is fetched once per injection. Each map value is itself a Provider, so a builder is
    // made only when the holder asks for it.
    injectBuilders(instance, buildersProvider.get());
  }

  public static void injectBuilders(ComponentsHolder instance,
      Map<Class<?>, Provider<ViewComponentBuilder<?, ?>>> builders) {
    // A plain field write with no null check, so a null map would be stored as it is.
    instance.builders = builders;
  }
}
