/*
 * Connects AppModule.provideTermsFragmentBuilder to Dagger's Factory interface. The factory keeps
 * the module and a provider of TermsFragmentComponent.Builder. On get() it resolves a builder,
 * passes it to the module and returns the resulting ViewComponentBuilder, throwing
 * NullPointerException if the module gave null.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.terms_and_privacy.di.TermsFragmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the terms and privacy view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideTermsFragmentBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<TermsFragmentComponent.Builder> builderProvider;

  public AppModule_ProvideTermsFragmentBuilderFactory(AppModule module,
      Provider<TermsFragmentComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // No result is kept between calls: every get() repeats both the provider lookup and the module
    // call.
    return Preconditions.checkNotNull(module.provideTermsFragmentBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTermsFragmentBuilderFactory create(AppModule module,
      Provider<TermsFragmentComponent.Builder> builderProvider) {
    return new AppModule_ProvideTermsFragmentBuilderFactory(module, builderProvider);
  }

  public static ViewComponentBuilder<?, ?> proxyProvideTermsFragmentBuilder(AppModule instance,
      TermsFragmentComponent.Builder builder) {
    // Same null rule as get(), but the caller supplies the builder.
    return Preconditions.checkNotNull(instance.provideTermsFragmentBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
