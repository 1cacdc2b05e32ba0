/*
 * Supplies a ViewComponentBuilder built from a ChatComponent.Builder.
 * AppModule.provideChatActivityBuilder does the conversion on every get call, with the builder
 * pulled from the provider at that moment. A null from the module throws NullPointerException.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatActivityBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<ChatComponent.Builder> builderProvider;

  public AppModule_ProvideChatActivityBuilderFactory(AppModule module,
      Provider<ChatComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideChatActivityBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Both arguments are stored as given and are first used when get runs.
   */
  public static AppModule_ProvideChatActivityBuilderFactory create(AppModule module,
      Provider<ChatComponent.Builder> builderProvider) {
    return new AppModule_ProvideChatActivityBuilderFactory(module, builderProvider);
  }

  /**
   * Static form taking the builder directly, with the same null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideChatActivityBuilder(AppModule instance,
      ChatComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideChatActivityBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
