/*
 * Creates the second page's presenter by fetching a Context from its provider and passing it to
 * SecondPageModule.providePresenter, rejecting a null result. Nothing is cached, so each get()
 * builds through the module again.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second.di;

import android.content.Context;

import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecondPageModule_ProvidePresenterFactory
    implements Factory<SecondPageContract.Presenter> {
  private final SecondPageModule module;

  private final Provider<Context> contextProvider;

  public SecondPageModule_ProvidePresenterFactory(
      SecondPageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SecondPageContract.Presenter get() {
    // A null from providePresenter raises NullPointerException with the message below instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SecondPageModule_ProvidePresenterFactory create(
      SecondPageModule module, Provider<Context> contextProvider) {
    return new SecondPageModule_ProvidePresenterFactory(module, contextProvider);
  }

  /**
   * Same construction and null check for callers that already hold a Context, with no provider
   * involved.
   */
  public static SecondPageContract.Presenter proxyProvidePresenter(SecondPageModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
