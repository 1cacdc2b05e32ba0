/*
 * Supplies a ConnectionsRepo by pulling a Context, a ServerAPI, a SuspendServerAPI and an
 * SDSession from their providers and passing them to provideConnectionsRepo$app_telvoTraRelease on
 * the module. Nothing is stored between calls, so each get() queries all four providers and builds
 * through the module again. A null repository from the module is rejected rather than returned.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyAdmirersModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory
    implements Factory<ConnectionsRepo> {
  private final MyAdmirersModule module;

  private final Provider<Context> contextProvider;

  /**
   * Kept apart from suspendServerAPIProvider; the module receives both API objects, and each is
   * fetched from its own provider.
   */
  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SuspendServerAPI> suspendServerAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public MyAdmirersModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(
      MyAdmirersModule module,
      Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider,
      Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
    this.suspendServerAPIProvider = suspendServerAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ConnectionsRepo get() {
    // Providers are resolved in argument order: context, serverAPI, suspendServerAPI, session. If
    // one throws, the later ones are not called and the module method is not reached.
    return Preconditions.checkNotNull(
        module.provideConnectionsRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), suspendServerAPIProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyAdmirersModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory create(
      MyAdmirersModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider,
      Provider<SuspendServerAPI> suspendServerAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new MyAdmirersModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, suspendServerAPIProvider, sessionProvider);
  }

  /**
   * Runs the same module method and null check on dependencies the caller has already resolved,
   * leaving the providers out.
   */
  public static ConnectionsRepo proxyProvideConnectionsRepo$app_telvoTraRelease(
      MyAdmirersModule instance, Context context, ServerAPI serverAPI,
      SuspendServerAPI suspendServerAPI, SDSession session) {
    return Preconditions.checkNotNull(
        instance.provideConnectionsRepo$app_telvoTraRelease(context, serverAPI, suspendServerAPI, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
