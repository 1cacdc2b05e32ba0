/*
 * Supplies a MatchesRepo by calling the module's provideMatchesRepo method with a Context and a
 * ServerAPI taken from providers, and rejects a null result with a NullPointerException.
 * Construction happens on every get() call, and the class keeps no cached instance.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches.di;

import android.content.Context;

import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyMatchesModule_ProvideMatchesRepo$app_telvoTraReleaseFactory implements Factory<MatchesRepo> {
  private final MyMatchesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  public MyMatchesModule_ProvideMatchesRepo$app_telvoTraReleaseFactory(
      MyMatchesModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public MatchesRepo get() {
    // Context is fetched before ServerAPI because Java evaluates arguments left to right; if
    // either provider throws, the module method is never reached.
    return Preconditions.checkNotNull(
        module.provideMatchesRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyMatchesModule_ProvideMatchesRepo$app_telvoTraReleaseFactory create(
      MyMatchesModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    return new MyMatchesModule_ProvideMatchesRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider);
  }

  /**
   * Proxies {@link MyMatchesModule#provideMatchesRepo$app_telvoTraRelease(Context, ServerAPI)}.
   */
  public static MatchesRepo proxyProvideMatchesRepo$app_telvoTraRelease(
      MyMatchesModule instance, Context context, ServerAPI serverAPI) {
    // Bypasses providers entirely: the caller supplies both dependencies, and only the null check
    // on the module's result remains.
    return Preconditions.checkNotNull(
        instance.provideMatchesRepo$app_telvoTraRelease(context, serverAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
