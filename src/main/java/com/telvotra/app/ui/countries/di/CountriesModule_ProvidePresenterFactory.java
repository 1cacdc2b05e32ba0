/*
 * Dagger factory for the countries presenter. get() takes a Context from its provider and hands it
 * to CountriesModule.providePresenter, while proxyProvidePresenter makes the same call for code
 * that already holds the module and a Context. Both paths turn a null presenter into a
 * NullPointerException with the fixed message, since the module method is not marked @Nullable.
 */
package com.telvotra.app.ui.countries.di;

import android.content.Context;

import com.telvotra.app.ui.countries.CountriesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CountriesModule_ProvidePresenterFactory implements Factory<CountriesContract.Presenter> {
  private final CountriesModule module;

  private final Provider<Context> contextProvider;

  public CountriesModule_ProvidePresenterFactory(CountriesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountriesContract.Presenter get() {
    // Nothing is cached here: every get() calls the module again and may yield a new presenter.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CountriesModule_ProvidePresenterFactory create(CountriesModule module,
      Provider<Context> contextProvider) {
    return new CountriesModule_ProvidePresenterFactory(module, contextProvider);
  }

  public static CountriesContract.Presenter proxyProvidePresenter(CountriesModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
