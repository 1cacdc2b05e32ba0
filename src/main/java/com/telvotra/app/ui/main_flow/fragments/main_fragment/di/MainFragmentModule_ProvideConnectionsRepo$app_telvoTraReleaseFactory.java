/*
 * Produces a ConnectionsRepo by passing a Context, a ServerAPI, a SuspendServerAPI and an
 * SDSession to the module's provideConnectionsRepo$app_telvoTraRelease method. The factory holds
 * only the module and four providers. get() resolves the providers, and the static proxy makes the
 * module call and throws if the result is null. The static create method and the constructor build
 * the same factory.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFragmentModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory implements Factory<ConnectionsRepo> {
  private final MainFragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  /**
   * Kept separate from serverAPIProvider because the module method takes the two API objects as
   * separate parameters.
   */
  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public MainFragmentModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(
      MainFragmentModule module, Provider<Context> contextProvider,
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
    // Arguments are evaluated left to right, so the providers are asked in the order context,
    // serverAPI, suspendServerAPI, session. If an earlier provider throws, the later ones are
    // never queried.
    return proxyProvideConnectionsRepo$app_telvoTraRelease(module, contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get());
  }

  public static MainFragmentModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      MainFragmentModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider, Provider<SDSession> sessionProvider) {
    return new MainFragmentModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      MainFragmentModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession session) {
    // The module's result is returned only when it is non-null; otherwise checkNotNull throws a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
