/*
 * Yields a GetHelpRepositoryImpl from GetHelpModule's provideGetHelpRepositoryImpl, which takes
 * only a ServerAPI. get() fetches that API from its provider on every call and throws a
 * NullPointerException if the module returns null. create wraps the constructor, and the static
 * proxy makes the same checked call with a ServerAPI the caller already has.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help.di;

import com.telvotra.app.domain.get_help.GetHelpRepositoryImpl;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetHelpModule_ProvideGetHelpRepositoryImpl$app_telvoTraReleaseFactory implements Factory<GetHelpRepositoryImpl> {
  private final GetHelpModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  public GetHelpModule_ProvideGetHelpRepositoryImpl$app_telvoTraReleaseFactory(
      GetHelpModule module, Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public GetHelpRepositoryImpl get() {
    // The output type is what the presenter factory in this package expects for its
    // getHelpRepositoryImpl argument.
    return Preconditions.checkNotNull(module.provideGetHelpRepositoryImpl$app_telvoTraRelease(serverAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GetHelpModule_ProvideGetHelpRepositoryImpl$app_telvoTraReleaseFactory create(
      GetHelpModule module, Provider<ServerAPI> serverAPIProvider) {
    return new GetHelpModule_ProvideGetHelpRepositoryImpl$app_telvoTraReleaseFactory(module, serverAPIProvider);
  }

  public static GetHelpRepositoryImpl proxyProvideGetHelpRepositoryImpl$app_telvoTraRelease(
      GetHelpModule instance, ServerAPI serverAPI) {
    return Preconditions.checkNotNull(instance.provideGetHelpRepositoryImpl$app_telvoTraRelease(serverAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
