/*
 * Adapts SessionModule.provideSession$app_telvoTraRelease to Dagger's Factory, holding the module
 * and three providers. get() resolves Context, AdsRepo and InstagramRepo in argument order, passes
 * them to the module and throws NullPointerException if it returns null. create() just builds the
 * factory, and the static proxy makes the same module call with values the caller already holds.
 * The $app_telvoTraRelease suffix is part of the method name called here, so it must match the
 * module's declaration exactly.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.domain.ads.AdsRepo;
import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.session.SDSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the session from a context and the ads and Instagram repos.
 */
public final class SessionModule_ProvideSession$app_telvoTraReleaseFactory implements Factory<SDSession> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AdsRepo> adsRepoProvider;

  private final Provider<InstagramRepo> instagramRepoProvider;

  public SessionModule_ProvideSession$app_telvoTraReleaseFactory(SessionModule module,
      Provider<Context> contextProvider, Provider<AdsRepo> adsRepoProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adsRepoProvider = adsRepoProvider;
    this.instagramRepoProvider = instagramRepoProvider;
  }

  @Override
  public SDSession get() {
    // Nothing is cached here: each call resolves all three providers and goes through the module
    // again.
    return Preconditions.checkNotNull(module.provideSession$app_telvoTraRelease(contextProvider.get(), adsRepoProvider.get(), instagramRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideSession$app_telvoTraReleaseFactory create(
      SessionModule module, Provider<Context> contextProvider, Provider<AdsRepo> adsRepoProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    return new SessionModule_ProvideSession$app_telvoTraReleaseFactory(module, contextProvider, adsRepoProvider, instagramRepoProvider);
  }

  public static SDSession proxyProvideSession$app_telvoTraRelease(SessionModule instance,
      Context context, AdsRepo adsRepo, InstagramRepo instagramRepo) {
    return Preconditions.checkNotNull(instance.provideSession$app_telvoTraRelease(context, adsRepo, instagramRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
