/*
 * Produces a MatchesRepo from a Context and a ServerAPI by calling the matching
 * ProfileItemDetailModule method. The constructor only stores the module and the two providers.
 * get() resolves both providers and calls the module on every request, while the static proxy
 * accepts values that are already resolved.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail.di;

import android.content.Context;

import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileItemDetailModule_ProvideMatchesRepo$app_telvoTraReleaseFactory implements Factory<MatchesRepo> {
  private final ProfileItemDetailModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  public ProfileItemDetailModule_ProvideMatchesRepo$app_telvoTraReleaseFactory(
      ProfileItemDetailModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public MatchesRepo get() {
    // The context is resolved before the server API. If the module returns null, checkNotNull
    // throws a NullPointerException with this message rather than returning null.
    return Preconditions.checkNotNull(module.provideMatchesRepo$app_telvoTraRelease(contextProvider.get(), serverAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileItemDetailModule_ProvideMatchesRepo$app_telvoTraReleaseFactory create(
      ProfileItemDetailModule module, Provider<Context> contextProvider,
      Provider<ServerAPI> serverAPIProvider) {
    return new ProfileItemDetailModule_ProvideMatchesRepo$app_telvoTraReleaseFactory(module, contextProvider, serverAPIProvider);
  }

  /**
   * Applies the same null check as get(), but here the caller supplies the module instance and
   * both dependencies directly.
   */
  public static MatchesRepo proxyProvideMatchesRepo$app_telvoTraRelease(
      ProfileItemDetailModule instance, Context context, ServerAPI serverAPI) {
    return Preconditions.checkNotNull(instance.provideMatchesRepo$app_telvoTraRelease(context, serverAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
