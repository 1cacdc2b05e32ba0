/*
 * Produces the LoginRepoImpl used by the chat screen by combining a Context, a ServerAPI, an
 * AppDatabaseImpl and an SDSession through the module's provideLogin$app_telvoTraRelease. get()
 * resolves each provider at call time, and create wraps the constructor. The static proxy skips
 * the providers for callers that hold concrete values. Both get() and the proxy reject a null
 * result.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideLogin$app_telvoTraReleaseFactory implements Factory<LoginRepoImpl> {
  private final ChatModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  /**
   * The database is reached through a provider, so it is not resolved until get() runs.
   */
  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<SDSession> sessionProvider;

  public ChatModule_ProvideLogin$app_telvoTraReleaseFactory(ChatModule module,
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
    // Arguments go out in the module method's parameter order: context, API, database, then
    // session. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideLogin$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get(), appDatabaseProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatModule_ProvideLogin$app_telvoTraReleaseFactory create(ChatModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider, Provider<SDSession> sessionProvider) {
    return new ChatModule_ProvideLogin$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider, appDatabaseProvider, sessionProvider);
  }

  /**
   * The parameter appDataBase differs in case from the field name, but forwarding depends only on
   * position, so this has no effect.
   */
  public static LoginRepoImpl proxyProvideLogin$app_telvoTraRelease(ChatModule instance,
      Context context, ServerAPI serverAPI, AppDatabaseImpl appDataBase, SDSession session) {
    return Preconditions.checkNotNull(instance.provideLogin$app_telvoTraRelease(context, serverAPI, appDataBase, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
