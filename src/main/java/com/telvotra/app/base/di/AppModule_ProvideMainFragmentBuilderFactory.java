/*
 * Dagger Factory behind the main fragment builder binding. On get it pulls a
 * MainFragmentComponent.Builder from builderProvider and returns
 * AppModule.provideMainFragmentBuilder applied to it; a null there throws NullPointerException
 * with the message shown. The wildcard return type lets this binding share one
 * ViewComponentBuilder type with the other screens.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the main fragment view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideMainFragmentBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Queried on each get; nothing is cached between calls.
   */
  private final Provider<MainFragmentComponent.Builder> builderProvider;

  public AppModule_ProvideMainFragmentBuilderFactory(AppModule module,
      Provider<MainFragmentComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideMainFragmentBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMainFragmentBuilderFactory create(AppModule module,
      Provider<MainFragmentComponent.Builder> builderProvider) {
    return new AppModule_ProvideMainFragmentBuilderFactory(module, builderProvider);
  }

  /**
   * Runs the module call on a given builder, bypassing the provider.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideMainFragmentBuilder(AppModule instance,
      MainFragmentComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideMainFragmentBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
