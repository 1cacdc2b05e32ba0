/*
 * Turns an AdsPageComponent.Builder from its provider into a ViewComponentBuilder through
 * AppModule.provideAdsPageBuilder whenever get is called. Nothing is stored between calls, so the
 * provider decides whether the builder is shared or new each time.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di.AdsPageComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAdsPageBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<AdsPageComponent.Builder> builderProvider;

  public AppModule_ProvideAdsPageBuilderFactory(AppModule module,
      Provider<AdsPageComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // The module's result is checked for null here, so an injected value is never null.
    return Preconditions.checkNotNull(module.provideAdsPageBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAdsPageBuilderFactory create(AppModule module,
      Provider<AdsPageComponent.Builder> builderProvider) {
    return new AppModule_ProvideAdsPageBuilderFactory(module, builderProvider);
  }

  /**
   * Same conversion and null check for a caller holding both the module and the builder.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideAdsPageBuilder(AppModule instance,
      AdsPageComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideAdsPageBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
