/*
 * Dagger Factory producing the my matches builder binding. get asks builderProvider for a
 * MyMatchesComponent.Builder, passes it to AppModule.provideMyMatchesBuilder and checks the
 * result, so a null becomes a NullPointerException and never reaches the caller. Both fields are
 * final and set once in the constructor.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the my matches view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideMyMatchesBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Asked again on every get call; the factory caches no builder.
   */
  private final Provider<MyMatchesComponent.Builder> builderProvider;

  public AppModule_ProvideMyMatchesBuilderFactory(AppModule module,
      Provider<MyMatchesComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideMyMatchesBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMyMatchesBuilderFactory create(AppModule module,
      Provider<MyMatchesComponent.Builder> builderProvider) {
    return new AppModule_ProvideMyMatchesBuilderFactory(module, builderProvider);
  }

  /**
   * Takes the builder directly and applies the same module call and null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideMyMatchesBuilder(AppModule instance,
      MyMatchesComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideMyMatchesBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
