/*
 * Builds the LoginRepoImpl for the registration flow from four inputs: a Context, a ServerAPI, an
 * AppDatabaseImpl and an SDSession. These are taken from providers in that order and passed to the
 * module's provideLogin$app_telvoTraRelease. Only get() touches the providers, so the database and
 * network objects are not requested until a login repository is needed. A null return from the
 * module becomes a NullPointerException, and the static proxy offers the same call for values
 * already in hand.
 */
package com.telvotra.app.ui.reg_flow.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegFLowModule_ProvideLogin$app_telvoTraReleaseFactory implements
    Factory<LoginRepoImpl> {
  private final RegFLowModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  /**
   * Typed as the concrete database class, so whatever is bound for this provider must be an
   * AppDatabaseImpl.
   */
  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  public RegFLowModule_ProvideLogin$app_telvoTraReleaseFactory(RegFLowModule module,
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
    // Four provider calls per get(), evaluated left to right. If any provider throws, the module
    // method is never reached and no repository is built.
    return Preconditions.checkNotNull(
        module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegFLowModule_ProvideLogin$app_telvoTraReleaseFactory create(
      RegFLowModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<SDSession> sessionProvider) {
    return new RegFLowModule_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * Static path with the same parameter order as get(); it involves no providers but keeps the
   * non-null rule.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(RegFLowModule instance,
      Context context, ServerAPI serverAPI, AppDatabaseImpl appDatabase, SDSession sdSession) {
    return Preconditions.checkNotNull(instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDatabase, sdSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
