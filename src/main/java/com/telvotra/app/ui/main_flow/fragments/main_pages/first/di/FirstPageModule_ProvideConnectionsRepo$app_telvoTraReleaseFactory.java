/*
 * Produces the ConnectionsRepo for Dagger by passing a Context, a ServerAPI, a SuspendServerAPI
 * and an SDSession to FirstPageModule's provideConnectionsRepo$app_telvoTraRelease method. The
 * four providers are stored at construction and each is queried again on every get(), so the
 * factory itself caches nothing. The static proxy makes the same module call with values the
 * caller has already resolved. Both routes pass the result through Preconditions.checkNotNull, so
 * a null from the module surfaces as a NullPointerException instead of reaching whoever injects
 * it.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The $ is a legal Java identifier character here, and as a public class this name must match the
 * file name exactly.
 */
public final class FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory implements Factory<ConnectionsRepo> {
  private final FirstPageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  /**
   * Only stores the module and providers, and resolves nothing until get() runs.
   */
  public FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(
      FirstPageModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
    this.suspendServerAPIProvider = suspendServerAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ConnectionsRepo get() {
    // Arguments resolve left to right: context, server API, suspend server API, then session. A
    // provider that throws stops the later ones from being queried, and the module method is not
    // reached.
    return Preconditions.checkNotNull(module.provideConnectionsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      FirstPageModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider, Provider<SDSession> sessionProvider) {
    return new FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  /**
   * The module method's name includes the $app_telvoTraRelease suffix, so renaming it in the
   * module means changing both calls here.
   */
  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      FirstPageModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession sdSession) {
    return Preconditions.checkNotNull(instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, sdSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
