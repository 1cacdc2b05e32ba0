/*
 * Dagger factory for the gallery detail presenter. get() fetches a Context and an SDSession from
 * their providers and passes them, in that order, to GalleryDetailModule.providePresenter.
 * proxyProvidePresenter skips the providers for callers holding both values. Either path throws a
 * NullPointerException with the fixed message if the module returns null.
 */
package com.telvotra.app.ui.gallery_detail.di;

import android.content.Context;

import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.gallery_detail.GalleryDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryDetailModule_ProvidePresenterFactory implements Factory<GalleryDetailContract.GalleryDetailPresenter> {
  private final GalleryDetailModule module;

  private final Provider<Context> contextProvider;

  /**
   * Asked on every get(), so each presenter receives the session this provider hands out at that
   * time. Presenters share one session only if the provider returns the same instance.
   */
  private final Provider<SDSession> sessionProvider;

  public GalleryDetailModule_ProvidePresenterFactory(GalleryDetailModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public GalleryDetailContract.GalleryDetailPresenter get() {
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GalleryDetailModule_ProvidePresenterFactory create(GalleryDetailModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider) {
    return new GalleryDetailModule_ProvidePresenterFactory(module, contextProvider, sessionProvider);
  }

  public static GalleryDetailContract.GalleryDetailPresenter proxyProvidePresenter(
      GalleryDetailModule instance, Context context, SDSession session) {
    return Preconditions.checkNotNull(instance.providePresenter(context, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
