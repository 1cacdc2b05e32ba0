/*
 * Builds FifthPageContract.Presenter for Dagger by passing a Context from its provider into
 * FifthPageModule.providePresenter. The module instance is kept for the factory's lifetime and
 * reused by every get(). proxyProvidePresenter makes the same call with a module and context
 * supplied by the caller. Either path throws a NullPointerException if the module returns null.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di;

import android.content.Context;

import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FifthPageModule_ProvidePresenterFactory implements Factory<FifthPageContract.Presenter> {
  private final FifthPageModule module;

  private final Provider<Context> contextProvider;

  public FifthPageModule_ProvidePresenterFactory(FifthPageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FifthPageContract.Presenter get() {
    // The factory stores no result, so every get() returns whatever the module yields for that
    // call.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FifthPageModule_ProvidePresenterFactory create(FifthPageModule module,
      Provider<Context> contextProvider) {
    return new FifthPageModule_ProvidePresenterFactory(module, contextProvider);
  }

  public static FifthPageContract.Presenter proxyProvidePresenter(FifthPageModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
