/*
 * Adapts AppModule.provideProfileItemDetailBuilder to Dagger's Factory interface so the profile
 * item detail builder can be requested on demand. get() takes a builder from builderProvider,
 * hands it to the module and returns the result as a ViewComponentBuilder. The static proxy does
 * the same with a builder the caller already has.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the user detail view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideProfileItemDetailBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<ProfileItemDetailComponent.Builder> builderProvider;

  public AppModule_ProvideProfileItemDetailBuilderFactory(AppModule module,
      Provider<ProfileItemDetailComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // Nothing is cached: each call asks builderProvider again and reruns the module method, and a
    // null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideProfileItemDetailBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideProfileItemDetailBuilderFactory create(AppModule module,
      Provider<ProfileItemDetailComponent.Builder> builderProvider) {
    return new AppModule_ProvideProfileItemDetailBuilderFactory(module, builderProvider);
  }

  public static ViewComponentBuilder<?, ?> proxyProvideProfileItemDetailBuilder(AppModule instance,
      ProfileItemDetailComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideProfileItemDetailBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
