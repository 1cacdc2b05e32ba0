/*
 * Bridges AppModule.provideRegFlowBuilder into Dagger's Factory contract. create() pairs the
 * module with a provider of RegFlowComponent.Builder. get() resolves that provider, lets the
 * module turn the builder into a ViewComponentBuilder and throws NullPointerException if the
 * module returns null.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.reg_flow.di.RegFlowComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the registration flow view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideRegFlowBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<RegFlowComponent.Builder> builderProvider;

  public AppModule_ProvideRegFlowBuilderFactory(AppModule module,
      Provider<RegFlowComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // Each call resolves the provider and invokes the module afresh, so this class holds no
    // instance of its own.
    return Preconditions.checkNotNull(module.provideRegFlowBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRegFlowBuilderFactory create(AppModule module,
      Provider<RegFlowComponent.Builder> builderProvider) {
    return new AppModule_ProvideRegFlowBuilderFactory(module, builderProvider);
  }

  public static ViewComponentBuilder<?, ?> proxyProvideRegFlowBuilder(AppModule instance,
      RegFlowComponent.Builder builder) {
    // Takes the builder directly and skips the provider.
    return Preconditions.checkNotNull(instance.provideRegFlowBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
