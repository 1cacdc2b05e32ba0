/*
 * Supplies the ConnectionsRepo by feeding four dependencies into the module's
 * provideConnectionsRepo$app_telvoTraRelease: a Context, a ServerAPI, a SuspendServerAPI and an
 * SDSession. The instance holds the module and one provider per argument. get() resolves those
 * providers only when it is called, and the static proxy accepts values the caller has already
 * resolved.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory implements Factory<ConnectionsRepo> {
  private final ChatModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  /**
   * Kept separate from serverAPIProvider so that both API types reach the module as distinct
   * arguments.
   */
  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public ChatModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(ChatModule module,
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
    // All four providers are queried on every get(), so the repository receives the values the
    // providers yield at that moment. A null from the module ends in a NullPointerException
    // carrying the message shown.
    return Preconditions.checkNotNull(module.provideConnectionsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only calls the constructor, with the arguments in the same order:
   * context, server API, suspend API, session.
   */
  public static ChatModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      ChatModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<SuspendServerAPI> suspendServerAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new ChatModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      ChatModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession session) {
    return Preconditions.checkNotNull(instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
