/*
 * Makes a MatchesRepo from a Context and a ServerAPI: get() fetches both from their providers and
 * hands them to the static proxy, which calls the module's provideMatchesRepo$app_telvoTraRelease
 * and refuses a null return. Unlike the connections repository, it takes no session.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.di;

import android.content.Context;

import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFragmentModule_ProvideMatchesRepo$app_telvoTraReleaseFactory implements Factory<MatchesRepo> {
  private final MainFragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  public MainFragmentModule_ProvideMatchesRepo$app_telvoTraReleaseFactory(
      MainFragmentModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public MatchesRepo get() {
    // The context provider is queried before the ServerAPI provider, and both are queried again on
    // every call to get().
    return proxyProvideMatchesRepo$app_telvoTraRelease(module, contextProvider.get(), serverAPIProvider.get());
  }

  public static MainFragmentModule_ProvideMatchesRepo$app_telvoTraReleaseFactory create(
      MainFragmentModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    return new MainFragmentModule_ProvideMatchesRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider);
  }

  public static MatchesRepo proxyProvideMatchesRepo$app_telvoTraRelease(MainFragmentModule instance,
      Context context, ServerAPI serverAPI) {
    // If the module returns null, checkNotNull throws a NullPointerException with the given text,
    // so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideMatchesRepo$app_telvoTraRelease(context, serverAPI),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
