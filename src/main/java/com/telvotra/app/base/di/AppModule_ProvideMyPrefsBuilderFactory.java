/*
 * Dagger Factory for the my preferences builder binding: each get draws a MyPrefsComponent.Builder
 * from builderProvider, calls AppModule.provideMyPrefsBuilder on it, and throws
 * NullPointerException if the module yields null. The result goes out under the wildcard
 * ViewComponentBuilder type shared by the other screen factories.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the my preferences view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideMyPrefsBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Used lazily: get reads it per call, so no builder is held here.
   */
  private final Provider<MyPrefsComponent.Builder> builderProvider;

  public AppModule_ProvideMyPrefsBuilderFactory(AppModule module,
      Provider<MyPrefsComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideMyPrefsBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMyPrefsBuilderFactory create(AppModule module,
      Provider<MyPrefsComponent.Builder> builderProvider) {
    return new AppModule_ProvideMyPrefsBuilderFactory(module, builderProvider);
  }

  /**
   * Same checked module call for a caller that already has a builder.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideMyPrefsBuilder(AppModule instance,
      MyPrefsComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideMyPrefsBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
