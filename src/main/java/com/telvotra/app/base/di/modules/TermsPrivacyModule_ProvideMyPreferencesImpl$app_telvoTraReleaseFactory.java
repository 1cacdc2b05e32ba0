/*
 * Adapts TermsPrivacyModule.provideMyPreferencesImpl$app_telvoTraRelease to a Dagger Factory whose
 * product is typed as MyPreferencesRepository. get() resolves ServerAPI and then AppDatabaseImpl
 * from their providers, passes both to the module and throws NullPointerException on a null
 * result. The static proxy runs the same call on instances the caller supplies, and the suffixed
 * method name must stay identical to the module's.
 */
package com.telvotra.app.base.di.modules;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.preferences.MyPreferencesRepository;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the preferences repository from the server API and the database.
 */
public final class TermsPrivacyModule_ProvideMyPreferencesImpl$app_telvoTraReleaseFactory implements Factory<MyPreferencesRepository> {
  private final TermsPrivacyModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  public TermsPrivacyModule_ProvideMyPreferencesImpl$app_telvoTraReleaseFactory(
      TermsPrivacyModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MyPreferencesRepository get() {
    // Both providers are queried on each call, so whether the API and database are shared
    // instances is decided by how those providers are scoped, not here.
    return Preconditions.checkNotNull(module.provideMyPreferencesImpl$app_telvoTraRelease(serverAPIProvider.get(), appDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TermsPrivacyModule_ProvideMyPreferencesImpl$app_telvoTraReleaseFactory create(
      TermsPrivacyModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider) {
    return new TermsPrivacyModule_ProvideMyPreferencesImpl$app_telvoTraReleaseFactory(module, serverAPIProvider, appDatabaseProvider);
  }

  public static MyPreferencesRepository proxyProvideMyPreferencesImpl$app_telvoTraRelease(
      TermsPrivacyModule instance, ServerAPI serverAPI, AppDatabaseImpl appDatabase) {
    // Same null check as get().
    return Preconditions.checkNotNull(instance.provideMyPreferencesImpl$app_telvoTraRelease(serverAPI, appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
