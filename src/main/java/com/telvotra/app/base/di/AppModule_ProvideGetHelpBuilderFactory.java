/*
 * Dagger Factory for the get help builder binding: get asks builderProvider for a
 * GetHelpComponent.Builder, hands it to AppModule.provideGetHelpBuilder and returns the result,
 * throwing NullPointerException if that is null. Nothing is cached, so every get call reaches the
 * provider and the module again.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the get help view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideGetHelpBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Wrapped in a Provider so the builder is fetched at get time, not when the factory is made.
   */
  private final Provider<GetHelpComponent.Builder> builderProvider;

  public AppModule_ProvideGetHelpBuilderFactory(AppModule module,
      Provider<GetHelpComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideGetHelpBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGetHelpBuilderFactory create(AppModule module,
      Provider<GetHelpComponent.Builder> builderProvider) {
    return new AppModule_ProvideGetHelpBuilderFactory(module, builderProvider);
  }

  /**
   * Same module call with a builder already in hand, without a factory.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideGetHelpBuilder(AppModule instance,
      GetHelpComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideGetHelpBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
