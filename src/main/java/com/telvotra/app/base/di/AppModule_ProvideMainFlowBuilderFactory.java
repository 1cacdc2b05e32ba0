/*
 * Dagger Factory for the main flow builder binding: get takes a MainFlowComponent.Builder from
 * builderProvider, gives it to AppModule.provideMainFlowBuilder and returns what that yields,
 * throwing NullPointerException on null. Each call repeats both steps.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.MainFlowComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the main flow view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideMainFlowBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Kept as a Provider so the builder is obtained per get call rather than at construction.
   */
  private final Provider<MainFlowComponent.Builder> builderProvider;

  public AppModule_ProvideMainFlowBuilderFactory(AppModule module,
      Provider<MainFlowComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideMainFlowBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMainFlowBuilderFactory create(AppModule module,
      Provider<MainFlowComponent.Builder> builderProvider) {
    return new AppModule_ProvideMainFlowBuilderFactory(module, builderProvider);
  }

  /**
   * For a builder already in hand: same module call, same null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideMainFlowBuilder(AppModule instance,
      MainFlowComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideMainFlowBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
