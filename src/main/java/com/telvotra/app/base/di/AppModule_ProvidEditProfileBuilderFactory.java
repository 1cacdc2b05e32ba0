/*
 * Supplies a ViewComponentBuilder for injection. It takes an EditProfileComponent.Builder from the
 * provider and passes it through AppModule.providEditProfileBuilder. Each get call fetches a new
 * builder and calls the module again, so this factory caches nothing. A null result from the
 * module throws NullPointerException instead of being injected.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidEditProfileBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<EditProfileComponent.Builder> builderProvider;

  public AppModule_ProvidEditProfileBuilderFactory(AppModule module,
      Provider<EditProfileComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.providEditProfileBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidEditProfileBuilderFactory create(AppModule module,
      Provider<EditProfileComponent.Builder> builderProvider) {
    return new AppModule_ProvidEditProfileBuilderFactory(module, builderProvider);
  }

  /**
   * Static path for callers that already hold a builder; it applies the same null check but needs
   * no provider.
   */
  public static ViewComponentBuilder<?, ?> proxyProvidEditProfileBuilder(AppModule instance,
      EditProfileComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.providEditProfileBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
