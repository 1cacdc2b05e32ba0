/*
 * Dagger Factory that turns a CountriesComponent.Builder into the ViewComponentBuilder binding:
 * get fetches the builder from builderProvider, calls AppModule.provideLoginCountriesBuilder with
 * it and rejects a null result with NullPointerException. No result is stored, so repeated get
 * calls each reach the provider and the module.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.countries.di.CountriesComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the countries view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideLoginCountriesBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * A Provider rather than a builder, so lookup waits until get is called.
   */
  private final Provider<CountriesComponent.Builder> builderProvider;

  public AppModule_ProvideLoginCountriesBuilderFactory(AppModule module,
      Provider<CountriesComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideLoginCountriesBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLoginCountriesBuilderFactory create(AppModule module,
      Provider<CountriesComponent.Builder> builderProvider) {
    return new AppModule_ProvideLoginCountriesBuilderFactory(module, builderProvider);
  }

  /**
   * Skips the provider: the caller supplies the builder, and the null check still applies.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideLoginCountriesBuilder(AppModule instance,
      CountriesComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideLoginCountriesBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
