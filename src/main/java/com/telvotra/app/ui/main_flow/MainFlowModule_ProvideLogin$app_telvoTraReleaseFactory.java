/*
 * Creates a LoginRepoImpl by handing a Context, a ServerAPI, an AppDatabaseImpl and an SDSession
 * to MainFlowModule.provideLogin$app_telvoTraRelease. Its dependency list matches the login
 * step-two factory, but it calls a MainFlowModule instance, so which module method builds the repo
 * depends on which factory is used. The four providers are only stored at construction and are
 * resolved again on each get.
 */
package com.telvotra.app.ui.main_flow;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFlowModule_ProvideLogin$app_telvoTraReleaseFactory implements Factory<LoginRepoImpl> {
  private final MainFlowModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  public MainFlowModule_ProvideLogin$app_telvoTraReleaseFactory(MainFlowModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public LoginRepoImpl get() {
    // A null from the module method is rejected here with a NullPointerException carrying the
    // quoted message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainFlowModule_ProvideLogin$app_telvoTraReleaseFactory create(
      MainFlowModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<SDSession> sessionProvider) {
    return new MainFlowModule_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * Runs the same call and null check as get for callers that already hold the four dependencies
   * and need no provider lookups.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(MainFlowModule instance,
      Context context, ServerAPI serverAPI, AppDatabaseImpl appDatabase, SDSession session) {
    return Preconditions.checkNotNull(
        instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDatabase, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
