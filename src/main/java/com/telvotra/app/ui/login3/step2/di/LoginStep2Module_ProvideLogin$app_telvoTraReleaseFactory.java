/*
 * Builds a LoginRepoImpl by passing a Context, a ServerAPI, an AppDatabaseImpl and an SDSession to
 * LoginStep2Module.provideLogin$app_telvoTraRelease. The constructor only stores the module and
 * the four providers, and every get call asks each provider for a new value. Any caching or
 * sharing therefore depends on how those providers are scoped, not on this class. Both get and the
 * static proxy method reject a null result from the module with Preconditions.checkNotNull, which
 * throws a NullPointerException carrying the quoted message.
 */
package com.telvotra.app.ui.login3.step2.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginStep2Module_ProvideLogin$app_telvoTraReleaseFactory implements Factory<LoginRepoImpl> {
  private final LoginStep2Module module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  public LoginStep2Module_ProvideLogin$app_telvoTraReleaseFactory(LoginStep2Module module,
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
    // Arguments are evaluated left to right: context, server API, database, session. A provider
    // that throws stops the call before the module method runs.
    return Preconditions.checkNotNull(
        module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginStep2Module_ProvideLogin$app_telvoTraReleaseFactory create(
      LoginStep2Module module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<SDSession> sessionProvider) {
    return new LoginStep2Module_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * Lets callers that already hold the four dependencies call the module directly. It skips the
   * providers but keeps the same null check.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(LoginStep2Module instance,
      Context context, ServerAPI serverAPI, AppDatabaseImpl appDatabase, SDSession session) {
    return Preconditions.checkNotNull(
        instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDatabase, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
