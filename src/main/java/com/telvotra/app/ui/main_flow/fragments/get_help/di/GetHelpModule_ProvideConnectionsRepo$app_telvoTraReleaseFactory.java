/*
 * Creates a ConnectionsRepo through GetHelpModule's provideConnectionsRepo method, feeding it a
 * context, a ServerAPI, a SuspendServerAPI and a session taken from four providers. Those
 * providers are held alongside the module, read afresh on each get(), and passed in constructor
 * order. A null repository is rejected with a NullPointerException bearing a fixed message. The
 * static create and proxy methods provide construction and a direct, provider-free call with the
 * same null check.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetHelpModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory implements Factory<ConnectionsRepo> {
  private final GetHelpModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  /**
   * This is kept separate from serverAPIProvider because the module receives both API types side
   * by side.
   */
  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public GetHelpModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(GetHelpModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
    this.suspendServerAPIProvider = suspendServerAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ConnectionsRepo get() {
    // Providers are called left to right: context, server API, suspend server API, session. A
    // failure in any one of them stops the call before the module runs.
    return Preconditions.checkNotNull(module.provideConnectionsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GetHelpModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      GetHelpModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider, Provider<SDSession> sessionProvider) {
    return new GetHelpModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  /**
   * Serves callers that already hold all four values.
   */
  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      GetHelpModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession session) {
    return Preconditions.checkNotNull(instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
