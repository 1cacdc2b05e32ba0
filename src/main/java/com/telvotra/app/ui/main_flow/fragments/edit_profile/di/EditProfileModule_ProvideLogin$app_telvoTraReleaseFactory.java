/*
 * Builds a LoginRepoImpl on demand by delegating to EditProfileModule's provideLogin method. The
 * factory holds the module and four providers. Each get() resolves the context, server API,
 * database and session in that order, passes them to the module, and rejects a null result with a
 * NullPointerException carrying a fixed message. The static create method wraps construction, and
 * the static proxy method makes the same null-checked module call with values the caller already
 * holds.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditProfileModule_ProvideLogin$app_telvoTraReleaseFactory implements Factory<LoginRepoImpl> {
  private final EditProfileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  public EditProfileModule_ProvideLogin$app_telvoTraReleaseFactory(EditProfileModule module,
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
    // Nothing is cached here: every get() queries all four providers again and calls the module
    // again.
    return Preconditions.checkNotNull(module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditProfileModule_ProvideLogin$app_telvoTraReleaseFactory create(
      EditProfileModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<SDSession> sessionProvider) {
    return new EditProfileModule_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * Skips the providers entirely for callers that already hold the four dependencies, while still
   * applying the null check.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(EditProfileModule instance,
      Context context, ServerAPI serverAPI, AppDatabaseImpl appDatabase, SDSession session) {
    return Preconditions.checkNotNull(instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDatabase, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
