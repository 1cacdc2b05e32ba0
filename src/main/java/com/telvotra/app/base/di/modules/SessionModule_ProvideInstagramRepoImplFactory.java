/*
 * Makes the InstagramRepo from a Context and the ServerAPI through
 * SessionModule.provideInstagramRepoImpl. get resolves the context before the server API and then
 * calls the module. The static proxy does the same with instances passed in. Both turn a null
 * repository into a NullPointerException with the fixed message.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideInstagramRepoImplFactory implements Factory<InstagramRepo> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the ServerAPI type that NetworkModule_ProvideServerAPIFactory yields.
   */
  private final Provider<ServerAPI> serverAPIProvider;

  public SessionModule_ProvideInstagramRepoImplFactory(SessionModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public InstagramRepo get() {
    // Each call resolves both providers afresh, and a provider that throws stops the module call.
    return Preconditions.checkNotNull(module.provideInstagramRepoImpl(contextProvider.get(), serverAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideInstagramRepoImplFactory create(SessionModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider) {
    return new SessionModule_ProvideInstagramRepoImplFactory(module, contextProvider, serverAPIProvider);
  }

  /**
   * Takes the arguments in the module method's order: context first, then server API.
   */
  public static InstagramRepo proxyProvideInstagramRepoImpl(SessionModule instance,
      Context context, ServerAPI serverAPI) {
    return Preconditions.checkNotNull(instance.provideInstagramRepoImpl(context, serverAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
