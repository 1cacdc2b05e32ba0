/*
 * Dagger factory for the cut-video presenter, which needs both a Context and a MediaInteractor.
 * get() pulls one of each from the providers and passes them to CutVideoModule.providePresenter.
 * proxyProvidePresenter does the same with values already in hand. A null presenter from the
 * module is rejected with a NullPointerException.
 */
package com.telvotra.app.ui.cut_video.di;

import android.content.Context;

import com.telvotra.app.domain.media.MediaInteractor;
import com.telvotra.app.ui.cut_video.CutVideoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CutVideoModule_ProvidePresenterFactory implements Factory<CutVideoContract.Presenter> {
  private final CutVideoModule module;

  private final Provider<Context> contextProvider;

  /**
   * Queried once per get(), so each presenter gets whatever instance this provider returns at that
   * moment.
   */
  private final Provider<MediaInteractor> mediaInteractorProvider;

  public CutVideoModule_ProvidePresenterFactory(CutVideoModule module,
      Provider<Context> contextProvider, Provider<MediaInteractor> mediaInteractorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
  }

  @Override
  public CutVideoContract.Presenter get() {
    // Arguments are evaluated left to right: the Context is fetched first, and if that throws, the
    // MediaInteractor provider is never called.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), mediaInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CutVideoModule_ProvidePresenterFactory create(CutVideoModule module,
      Provider<Context> contextProvider, Provider<MediaInteractor> mediaInteractorProvider) {
    return new CutVideoModule_ProvidePresenterFactory(module, contextProvider, mediaInteractorProvider);
  }

  public static CutVideoContract.Presenter proxyProvidePresenter(CutVideoModule instance,
      Context context, MediaInteractor mediaInteractor) {
    return Preconditions.checkNotNull(instance.providePresenter(context, mediaInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
