/*
 * Dagger Factory that supplies the profile info builder binding. get first obtains a
 * ProfileInfoComponent.Builder from builderProvider, then returns
 * AppModule.provideProfileInfoBuilder applied to it, turning a null result into
 * NullPointerException. No state changes between calls, so every get repeats both steps.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.profile_info.di.ProfileInfoComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the profile info view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideProfileInfoBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Read per get call; the factory never stores a fetched builder.
   */
  private final Provider<ProfileInfoComponent.Builder> builderProvider;

  public AppModule_ProvideProfileInfoBuilderFactory(AppModule module,
      Provider<ProfileInfoComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideProfileInfoBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method equivalent to the constructor.
   */
  public static AppModule_ProvideProfileInfoBuilderFactory create(AppModule module,
      Provider<ProfileInfoComponent.Builder> builderProvider) {
    return new AppModule_ProvideProfileInfoBuilderFactory(module, builderProvider);
  }

  /**
   * Static form for a builder already at hand, with the same null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideProfileInfoBuilder(AppModule instance,
      ProfileInfoComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideProfileInfoBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
