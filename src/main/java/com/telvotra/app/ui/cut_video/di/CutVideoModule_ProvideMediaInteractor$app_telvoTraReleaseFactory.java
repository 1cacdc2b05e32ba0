/*
 * Dagger factory that turns a Context into a MediaInteractor through CutVideoModule. get()
 * resolves the Context only when an interactor is requested. The static proxy method skips the
 * providers and takes a Context the caller already has. On both paths a null return from the
 * module raises a NullPointerException instead of reaching the caller.
 */
package com.telvotra.app.ui.cut_video.di;

import android.content.Context;

import com.telvotra.app.domain.media.MediaInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls provideMediaInteractor$app_telvoTraRelease on the module. The name must match that
 * method exactly.
 */
public final class CutVideoModule_ProvideMediaInteractor$app_telvoTraReleaseFactory implements Factory<MediaInteractor> {
  private final CutVideoModule module;

  private final Provider<Context> contextProvider;

  public CutVideoModule_ProvideMediaInteractor$app_telvoTraReleaseFactory(
      CutVideoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaInteractor get() {
    // Each call reaches the module again, so any sharing of one interactor has to be arranged
    // outside this class.
    return Preconditions.checkNotNull(module.provideMediaInteractor$app_telvoTraRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CutVideoModule_ProvideMediaInteractor$app_telvoTraReleaseFactory create(
      CutVideoModule module, Provider<Context> contextProvider) {
    return new CutVideoModule_ProvideMediaInteractor$app_telvoTraReleaseFactory(module, contextProvider);
  }

  public static MediaInteractor proxyProvideMediaInteractor$app_telvoTraRelease(
      CutVideoModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideMediaInteractor$app_telvoTraRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
