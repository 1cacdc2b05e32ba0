/*
 * Produces a ConnectionsRepo from four inputs, a Context, a ServerAPI, a SuspendServerAPI and an
 * SDSession, which are passed to a ProfileItemDetailModule method. The constructor only stores the
 * module and the four providers, and nothing is resolved until get() runs. get() then queries
 * every provider on each call. The static proxy method does the same work with values that are
 * already resolved.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Obtains ConnectionsRepo through the module method with the $app_telvoTraRelease suffix. A
 * renamed or changed module method no longer matches this call.
 */
public final class ProfileItemDetailModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory implements Factory<ConnectionsRepo> {
  /**
   * The module is held as an object rather than behind a provider, so every get() on this factory
   * calls into the same module instance.
   */
  private final ProfileItemDetailModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public ProfileItemDetailModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(
      ProfileItemDetailModule module, Provider<Context> contextProvider,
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
    // Providers are queried left to right: context, server API, suspending server API, then
    // session. A null repository makes checkNotNull throw a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(module.provideConnectionsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileItemDetailModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      ProfileItemDetailModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<SuspendServerAPI> suspendServerAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new ProfileItemDetailModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  /**
   * Takes the module as an explicit parameter, so a caller can obtain a repository without
   * wrapping anything in providers. The null rule is the same as in get().
   */
  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      ProfileItemDetailModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession session) {
    return Preconditions.checkNotNull(instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
