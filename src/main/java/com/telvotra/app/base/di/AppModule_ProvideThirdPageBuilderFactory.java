/*
 * Supplies a ViewComponentBuilder by taking a ThirdPageComponent.Builder from the injected
 * provider and handing it to AppModule.provideThirdPageBuilder. The instance get and the static
 * proxy both make the same module call. Both reject a null result with a NullPointerException
 * carrying the fixed message.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_pages.third.di.ThirdPageComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideThirdPageBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<ThirdPageComponent.Builder> builderProvider;

  public AppModule_ProvideThirdPageBuilderFactory(AppModule module,
      Provider<ThirdPageComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // builderProvider.get() runs on every call, so each request can receive a fresh builder unless
    // that provider caches one.
    return Preconditions.checkNotNull(module.provideThirdPageBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideThirdPageBuilderFactory create(AppModule module,
      Provider<ThirdPageComponent.Builder> builderProvider) {
    return new AppModule_ProvideThirdPageBuilderFactory(module, builderProvider);
  }

  /**
   * Lets a caller that already holds a builder skip the provider lookup, with the same null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideThirdPageBuilder(AppModule instance,
      ThirdPageComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideThirdPageBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
