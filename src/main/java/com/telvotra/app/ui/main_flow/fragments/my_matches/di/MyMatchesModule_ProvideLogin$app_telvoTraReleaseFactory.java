/*
 * Builds a LoginRepoImpl on demand by pulling a Context, ServerAPI, AppDatabaseImpl and SDSession
 * from their providers and passing them to the module's provideLogin method. Each result is
 * null-checked, so a module method that returns null fails here with a NullPointerException rather
 * than later in a consumer. There are two entry points: create keeps providers for deferred
 * lookup, and the proxy method takes dependencies that are already built.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyMatchesModule_ProvideLogin$app_telvoTraReleaseFactory implements Factory<LoginRepoImpl> {
  private final MyMatchesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  public MyMatchesModule_ProvideLogin$app_telvoTraReleaseFactory(MyMatchesModule module,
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
    // The providers are queried left to right, context first and session last, each time get()
    // runs. Nothing is cached here, so whether instances are shared depends on the providers' own
    // scoping.
    return Preconditions.checkNotNull(
        module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyMatchesModule_ProvideLogin$app_telvoTraReleaseFactory create(MyMatchesModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider, Provider<SDSession> sessionProvider) {
    return new MyMatchesModule_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * Proxies {@link MyMatchesModule#provideLogin$app_telvoTraRelease(Context, ServerAPI, AppDatabaseImpl, SDSession)}.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(MyMatchesModule instance, Context context,
      ServerAPI serverAPI, AppDatabaseImpl appDatabase, SDSession session) {
    // Applies the same null rule as get(), for callers that already hold the four dependencies and
    // need no providers.
    return Preconditions.checkNotNull(
        instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDatabase, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
