/*
 * Gives injection a ViewComponentBuilder made by AppModule.provideFourthPageBuilder from a
 * FourthPageComponent.Builder. The provider is consulted on every get, and the module call is
 * repeated each time, so the class holds no result state. A null module result throws
 * NullPointerException.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di.FourthPageComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFourthPageBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<FourthPageComponent.Builder> builderProvider;

  public AppModule_ProvideFourthPageBuilderFactory(AppModule module,
      Provider<FourthPageComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // Fails fast on null so a broken module method surfaces at injection time.
    return Preconditions.checkNotNull(module.provideFourthPageBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFourthPageBuilderFactory create(AppModule module,
      Provider<FourthPageComponent.Builder> builderProvider) {
    return new AppModule_ProvideFourthPageBuilderFactory(module, builderProvider);
  }

  /**
   * Static path with the same check, used when the builder is already at hand.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideFourthPageBuilder(AppModule instance,
      FourthPageComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideFourthPageBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
