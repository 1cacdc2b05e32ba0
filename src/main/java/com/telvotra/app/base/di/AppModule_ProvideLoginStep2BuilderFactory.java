/*
 * Backs the login step 2 builder binding as a Dagger Factory: each get asks builderProvider for a
 * LoginStep2Component.Builder and lets AppModule.provideLoginStep2Builder turn it into a
 * ViewComponentBuilder, with a null return turned into NullPointerException. The factory holds
 * only the module and the provider.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.login3.step2.di.LoginStep2Component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the login step 2 view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideLoginStep2BuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * get calls this before the module method, so a failing provider stops the call before AppModule
   * is reached.
   */
  private final Provider<LoginStep2Component.Builder> builderProvider;

  public AppModule_ProvideLoginStep2BuilderFactory(AppModule module,
      Provider<LoginStep2Component.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideLoginStep2Builder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLoginStep2BuilderFactory create(AppModule module,
      Provider<LoginStep2Component.Builder> builderProvider) {
    return new AppModule_ProvideLoginStep2BuilderFactory(module, builderProvider);
  }

  /**
   * Static form taking the builder directly; no provider is involved.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideLoginStep2Builder(AppModule instance,
      LoginStep2Component.Builder builder) {
    return Preconditions.checkNotNull(instance.provideLoginStep2Builder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
