/*
 * Produces the third page's presenter by getting a Context from its provider and handing it to
 * ThirdPageModule.providePresenter. Each get() repeats both steps, and a null presenter is
 * rejected.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.third.di;

import android.content.Context;

import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThirdPageModule_ProvidePresenterFactory
    implements Factory<ThirdPageContract.Presenter> {
  private final ThirdPageModule module;

  private final Provider<Context> contextProvider;

  public ThirdPageModule_ProvidePresenterFactory(
      ThirdPageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ThirdPageContract.Presenter get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so callers of get() never see null.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThirdPageModule_ProvidePresenterFactory create(
      ThirdPageModule module, Provider<Context> contextProvider) {
    return new ThirdPageModule_ProvidePresenterFactory(module, contextProvider);
  }

  /**
   * Direct path for callers already holding a Context; it bypasses the provider but keeps the null
   * check.
   */
  public static ThirdPageContract.Presenter proxyProvidePresenter(ThirdPageModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
