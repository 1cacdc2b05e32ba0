/*
 * Dagger Factory for the my admirers builder binding: get fetches a MyAdmirersComponent.Builder
 * through builderProvider, hands it to AppModule.provideMyAdmirersBuilder, and throws
 * NullPointerException rather than return null. Because nothing is stored, each get goes through
 * the provider and module again.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the my admirers view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideMyAdmirersBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Provider indirection defers getting the builder until get runs.
   */
  private final Provider<MyAdmirersComponent.Builder> builderProvider;

  public AppModule_ProvideMyAdmirersBuilderFactory(AppModule module,
      Provider<MyAdmirersComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideMyAdmirersBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method; same as calling the constructor.
   */
  public static AppModule_ProvideMyAdmirersBuilderFactory create(AppModule module,
      Provider<MyAdmirersComponent.Builder> builderProvider) {
    return new AppModule_ProvideMyAdmirersBuilderFactory(module, builderProvider);
  }

  /**
   * Static variant for a builder supplied by the caller, with the same null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideMyAdmirersBuilder(AppModule instance,
      MyAdmirersComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideMyAdmirersBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
