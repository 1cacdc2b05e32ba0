/*
 * Builds the fourth page's presenter on demand. It pulls a Context, an SDSession and a repository
 * from their providers and hands them to FourthPageModule.providePresenter. Each get() asks every
 * provider again and keeps nothing, so any reuse of instances depends on the providers passed in.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di;

import android.content.Context;

import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FourthPageModule_ProvidePresenterFactory
    implements Factory<FourthPageContract.Presenter> {
  /**
   * Module whose providePresenter does the construction; it is held so that every get() can call
   * it.
   */
  private final FourthPageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<InstagramRepo> instagramRepoProvider;

  public FourthPageModule_ProvidePresenterFactory(
      FourthPageModule module,
      Provider<Context> contextProvider,
      Provider<SDSession> sessionProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.instagramRepoProvider = instagramRepoProvider;
  }

  @Override
  public FourthPageContract.Presenter get() {
    // The providers are called in argument order (context, session, repository) before
    // providePresenter runs. A null result is turned into a NullPointerException carrying the
    // message below rather than being returned.
    return Preconditions.checkNotNull(
        module.providePresenter(
            contextProvider.get(), sessionProvider.get(), instagramRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; no provider is called until get().
   */
  public static FourthPageModule_ProvidePresenterFactory create(
      FourthPageModule module,
      Provider<Context> contextProvider,
      Provider<SDSession> sessionProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    return new FourthPageModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, instagramRepoProvider);
  }

  /**
   * For callers that already hold the three dependencies, this skips the providers but applies the
   * same null check.
   */
  public static FourthPageContract.Presenter proxyProvidePresenter(FourthPageModule instance,
      Context context, SDSession session, InstagramRepo instagramRepo) {
    return Preconditions.checkNotNull(
        instance.providePresenter(context, session, instagramRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
