/*
 * Wraps AppModule.provideCutVideoBuilder as a factory. Each get call takes a
 * CutVideoComponent.Builder from the provider and returns the module's ViewComponentBuilder for
 * it. No result is cached, and a null result throws NullPointerException.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.cut_video.di.CutVideoComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCutVideoBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<CutVideoComponent.Builder> builderProvider;

  public AppModule_ProvideCutVideoBuilderFactory(AppModule module,
      Provider<CutVideoComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // Provider first, then the module, then the null check on what the module returned.
    return Preconditions.checkNotNull(module.provideCutVideoBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideCutVideoBuilderFactory create(AppModule module,
      Provider<CutVideoComponent.Builder> builderProvider) {
    return new AppModule_ProvideCutVideoBuilderFactory(module, builderProvider);
  }

  /**
   * Static path with the same check, skipping the provider.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideCutVideoBuilder(AppModule instance,
      CutVideoComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideCutVideoBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
