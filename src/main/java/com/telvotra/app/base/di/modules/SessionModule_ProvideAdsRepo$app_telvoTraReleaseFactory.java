/*
 * Makes the AdsRepo from a Context and the ServerAPI, both fetched from providers and passed to
 * SessionModule's provideAdsRepo$app_telvoTraRelease. The constructor and create only store the
 * module and providers. get resolves the context, then the server API, and then calls the module.
 * A null repository throws a NullPointerException with the fixed message.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.domain.ads.AdsRepo;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideAdsRepo$app_telvoTraReleaseFactory implements Factory<AdsRepo> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the ServerAPI type that NetworkModule_ProvideServerAPIFactory yields.
   */
  private final Provider<ServerAPI> serverAPIProvider;

  public SessionModule_ProvideAdsRepo$app_telvoTraReleaseFactory(SessionModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public AdsRepo get() {
    // Both providers are asked again on every get, so this factory holds no repository between
    // calls.
    return Preconditions.checkNotNull(module.provideAdsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideAdsRepo$app_telvoTraReleaseFactory create(
      SessionModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    return new SessionModule_ProvideAdsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider);
  }

  /**
   * Takes a context and server API the caller already has, in the module method's order.
   */
  public static AdsRepo proxyProvideAdsRepo$app_telvoTraRelease(SessionModule instance,
      Context context, ServerAPI serverAPI) {
    return Preconditions.checkNotNull(instance.provideAdsRepo$app_telvoTraRelease(context, serverAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
