/*
 * Produces a ViewComponentBuilder from a ConditionsComponent.Builder by passing it through
 * AppModule.provideConditionsBuilder. The provider is asked on each get call, so how often
 * builders are shared depends on it, not on this class. Null module results are rejected with
 * NullPointerException.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.preferences.conditions.di.ConditionsComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideConditionsBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<ConditionsComponent.Builder> builderProvider;

  public AppModule_ProvideConditionsBuilderFactory(AppModule module,
      Provider<ConditionsComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // The provider is called before the module, and the check runs on the module's return value.
    return Preconditions.checkNotNull(module.provideConditionsBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideConditionsBuilderFactory create(AppModule module,
      Provider<ConditionsComponent.Builder> builderProvider) {
    return new AppModule_ProvideConditionsBuilderFactory(module, builderProvider);
  }

  /**
   * Static form for code that already holds a builder instance.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideConditionsBuilder(AppModule instance,
      ConditionsComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideConditionsBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
