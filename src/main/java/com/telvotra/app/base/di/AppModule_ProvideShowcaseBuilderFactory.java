/*
 * Turns AppModule.provideShowcaseBuilder into a Dagger Factory. get() draws a
 * ShowcaseComponent.Builder from builderProvider, lets the module wrap it as a
 * ViewComponentBuilder and rejects null with NullPointerException. create() only constructs the
 * factory, and the static proxy applies the module method to a builder already obtained.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.showcase.di.ShowcaseComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the showcase view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideShowcaseBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<ShowcaseComponent.Builder> builderProvider;

  public AppModule_ProvideShowcaseBuilderFactory(AppModule module,
      Provider<ShowcaseComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // The provider and the module are both consulted on every call, so whether the same builder
    // comes back depends on the provider's own scoping.
    return Preconditions.checkNotNull(module.provideShowcaseBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideShowcaseBuilderFactory create(AppModule module,
      Provider<ShowcaseComponent.Builder> builderProvider) {
    return new AppModule_ProvideShowcaseBuilderFactory(module, builderProvider);
  }

  public static ViewComponentBuilder<?, ?> proxyProvideShowcaseBuilder(AppModule instance,
      ShowcaseComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideShowcaseBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
