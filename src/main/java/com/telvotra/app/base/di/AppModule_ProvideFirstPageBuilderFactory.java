/*
 * Delegates to AppModule.provideFirstPageBuilder, feeding it a FirstPageComponent.Builder from the
 * provider each time get runs. The returned ViewComponentBuilder is not cached, and a null module
 * result throws NullPointerException instead of being injected.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirstPageBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<FirstPageComponent.Builder> builderProvider;

  public AppModule_ProvideFirstPageBuilderFactory(AppModule module,
      Provider<FirstPageComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // The builder is obtained lazily here, not in the constructor.
    return Preconditions.checkNotNull(module.provideFirstPageBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFirstPageBuilderFactory create(AppModule module,
      Provider<FirstPageComponent.Builder> builderProvider) {
    return new AppModule_ProvideFirstPageBuilderFactory(module, builderProvider);
  }

  /**
   * Static form for a caller that already has the module instance and a builder; it applies the
   * same null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideFirstPageBuilder(AppModule instance,
      FirstPageComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideFirstPageBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
