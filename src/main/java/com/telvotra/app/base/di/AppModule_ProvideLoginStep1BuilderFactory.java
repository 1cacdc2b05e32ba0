/*
 * Dagger Factory for the login step 1 builder binding. get works in two steps: take a
 * LoginStep1Component.Builder from builderProvider, then pass it to
 * AppModule.provideLoginStep1Builder, which must not return null or NullPointerException is
 * thrown. create is only a static wrapper over the constructor.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.login3.step1.di.LoginStep1Component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the login step 1 view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideLoginStep1BuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Fetched on every get and never cached here, so each call sees whatever the provider hands out
   * then.
   */
  private final Provider<LoginStep1Component.Builder> builderProvider;

  public AppModule_ProvideLoginStep1BuilderFactory(AppModule module,
      Provider<LoginStep1Component.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideLoginStep1Builder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLoginStep1BuilderFactory create(AppModule module,
      Provider<LoginStep1Component.Builder> builderProvider) {
    return new AppModule_ProvideLoginStep1BuilderFactory(module, builderProvider);
  }

  /**
   * Same checked module call for a builder the caller already holds.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideLoginStep1Builder(AppModule instance,
      LoginStep1Component.Builder builder) {
    return Preconditions.checkNotNull(instance.provideLoginStep1Builder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
