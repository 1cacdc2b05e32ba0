/*
 * Produces a ConnectionsRepo by calling MainFlowModule.provideConnectionsRepo$app_telvoTraRelease
 * with a Context, a ServerAPI, a SuspendServerAPI and an SDSession. The constructor only stores
 * the module and the four providers, so no dependency is resolved until get is called. Each get
 * call asks every provider for a value and passes them to the module in this fixed order, so the
 * repo receives both API objects together. Preconditions.checkNotNull turns a null from the module
 * into a NullPointerException. The static proxy method applies the same check when the caller
 * supplies the arguments.
 */
package com.telvotra.app.ui.main_flow;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFlowModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory implements Factory<ConnectionsRepo> {
  private final MainFlowModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public MainFlowModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(
      MainFlowModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<SuspendServerAPI> suspendServerAPIProvider,
      Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
    this.suspendServerAPIProvider = suspendServerAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ConnectionsRepo get() {
    // Provider calls run left to right, and an exception from any of them stops the call before
    // the module is reached.
    return Preconditions.checkNotNull(
        module.provideConnectionsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainFlowModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      MainFlowModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<SuspendServerAPI> suspendServerAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new MainFlowModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      MainFlowModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession session) {
    return Preconditions.checkNotNull(
        instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
