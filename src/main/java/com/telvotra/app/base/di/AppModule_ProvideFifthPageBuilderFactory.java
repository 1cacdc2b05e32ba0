/*
 * Returns a ViewComponentBuilder for the FifthPageComponent.Builder taken from its provider,
 * converted by AppModule.provideFifthPageBuilder. Work happens only in get, and it is repeated on
 * every call rather than remembered. The module must not return null, or NullPointerException is
 * thrown.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di.FifthPageComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFifthPageBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<FifthPageComponent.Builder> builderProvider;

  public AppModule_ProvideFifthPageBuilderFactory(AppModule module,
      Provider<FifthPageComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // Conversion plus null check.
    return Preconditions.checkNotNull(module.provideFifthPageBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFifthPageBuilderFactory create(AppModule module,
      Provider<FifthPageComponent.Builder> builderProvider) {
    return new AppModule_ProvideFifthPageBuilderFactory(module, builderProvider);
  }

  /**
   * Static variant taking an explicit builder instead of a provider; it shares the null rule.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideFifthPageBuilder(AppModule instance,
      FifthPageComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideFifthPageBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
