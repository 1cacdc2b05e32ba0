/*
 * Assembles the BillingRepository from four dependencies: context, local cache, ServerAPI and
 * SDSession. Each comes from its own provider and is passed to BillingModule's
 * provideBillingRepo$app_telvoTraRelease. The constructor and create only store the providers, so
 * nothing is resolved until get runs. Both get and the static proxy reject a null repository with
 * a NullPointerException carrying the fixed message.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.billing.LocalCacheBillingClient;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideBillingRepo$app_telvoTraReleaseFactory implements Factory<BillingRepository> {
  private final BillingModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the same LocalCacheBillingClient type that the local-cache factory in this package
   * yields.
   */
  private final Provider<LocalCacheBillingClient> localCacheProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public BillingModule_ProvideBillingRepo$app_telvoTraReleaseFactory(BillingModule module,
      Provider<Context> contextProvider, Provider<LocalCacheBillingClient> localCacheProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localCacheProvider = localCacheProvider;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BillingRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in order: context, cache,
    // server API, session. If one throws, the later ones are never asked. Each call asks all four
    // providers again.
    return Preconditions.checkNotNull(module.provideBillingRepo$app_telvoTraRelease(contextProvider.get(), localCacheProvider.get(), serverAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BillingModule_ProvideBillingRepo$app_telvoTraReleaseFactory create(
      BillingModule module, Provider<Context> contextProvider,
      Provider<LocalCacheBillingClient> localCacheProvider, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new BillingModule_ProvideBillingRepo$app_telvoTraReleaseFactory(module, contextProvider, localCacheProvider, serverAPIProvider, sessionProvider);
  }

  /**
   * Takes ready instances in the module method's parameter order: context, local cache, server
   * API, session.
   */
  public static BillingRepository proxyProvideBillingRepo$app_telvoTraRelease(
      BillingModule instance, Context context, LocalCacheBillingClient localCache,
      ServerAPI serverAPI, SDSession session) {
    return Preconditions.checkNotNull(instance.provideBillingRepo$app_telvoTraRelease(context, localCache, serverAPI, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
