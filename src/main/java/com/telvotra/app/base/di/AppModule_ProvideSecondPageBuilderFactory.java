/*
 * Exposes AppModule.provideSecondPageBuilder as a Dagger Factory of ViewComponentBuilder. The
 * factory stores only the module and a provider of SecondPageComponent.Builder. get() pulls a
 * builder from the provider, passes it through the module and null-checks the result, and the
 * static proxy runs the same module call on a builder given by the caller.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.main_pages.second.di.SecondPageComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the second page view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideSecondPageBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<SecondPageComponent.Builder> builderProvider;

  public AppModule_ProvideSecondPageBuilderFactory(AppModule module,
      Provider<SecondPageComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // A null from the module becomes a NullPointerException here rather than reaching the place
    // that asked for the builder.
    return Preconditions.checkNotNull(module.provideSecondPageBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSecondPageBuilderFactory create(AppModule module,
      Provider<SecondPageComponent.Builder> builderProvider) {
    return new AppModule_ProvideSecondPageBuilderFactory(module, builderProvider);
  }

  public static ViewComponentBuilder<?, ?> proxyProvideSecondPageBuilder(AppModule instance,
      SecondPageComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideSecondPageBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
