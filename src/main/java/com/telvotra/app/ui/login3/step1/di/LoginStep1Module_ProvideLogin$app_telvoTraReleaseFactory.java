/*
 * Factory behind LoginStep1Module's LoginRepoImpl binding. It holds four providers and resolves
 * them only inside get(), so creating the factory requests no Context, ServerAPI, AppDatabaseImpl
 * or SDSession. get() and the static proxy both end in the same module method and the same null
 * check, which throws a NullPointerException with the fixed message.
 */
package com.telvotra.app.ui.login3.step1.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds LoginRepoImpl from a Context, ServerAPI, AppDatabaseImpl and SDSession. It calls
 * provideLogin$app_telvoTraRelease, whose name must match the module method exactly.
 */
public final class LoginStep1Module_ProvideLogin$app_telvoTraReleaseFactory implements Factory<LoginRepoImpl> {
  private final LoginStep1Module module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  /**
   * Only stores the providers: none is called here, and none is checked for null until get() uses
   * it.
   */
  public LoginStep1Module_ProvideLogin$app_telvoTraReleaseFactory(LoginStep1Module module,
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
    // Providers are read left to right (Context, ServerAPI, AppDatabaseImpl, then SDSession),
    // matching the module method's parameter order. If one throws, the later ones are not
    // requested and the module is not called.
    return Preconditions.checkNotNull(module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginStep1Module_ProvideLogin$app_telvoTraReleaseFactory create(
      LoginStep1Module module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<SDSession> sessionProvider) {
    return new LoginStep1Module_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * Takes resolved values instead of providers, so no provider runs, but a null result from the
   * module is still rejected.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(LoginStep1Module instance,
      Context context, ServerAPI serverAPI, AppDatabaseImpl appDatabase, SDSession session) {
    return Preconditions.checkNotNull(instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDatabase, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
