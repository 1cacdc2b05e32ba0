/*
 * Supplies AdsPageContract.Presenter values to Dagger by calling AdsPageModule.providePresenter
 * with a Context and an SDSession. get() takes both from their providers on every call.
 * proxyProvidePresenter takes values the caller has already resolved. Both paths pass the result
 * through Preconditions.checkNotNull, so a null from the module becomes a NullPointerException
 * with the message shown instead of an injected null.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di;

import android.content.Context;

import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdsPageModule_ProvidePresenterFactory implements Factory<AdsPageContract.Presenter> {
  private final AdsPageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  public AdsPageModule_ProvidePresenterFactory(AdsPageModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AdsPageContract.Presenter get() {
    // Java evaluates the arguments left to right, so the context provider is queried before the
    // session provider.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdsPageModule_ProvidePresenterFactory create(AdsPageModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider) {
    return new AdsPageModule_ProvidePresenterFactory(module, contextProvider, sessionProvider);
  }

  /**
   * Static, so it needs no factory instance and uses only the module and values passed in.
   */
  public static AdsPageContract.Presenter proxyProvidePresenter(AdsPageModule instance,
      Context context, SDSession session) {
    return Preconditions.checkNotNull(instance.providePresenter(context, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
