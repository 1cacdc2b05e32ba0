/*
 * Delivers a RegistrationRepository for the get-help screen by calling GetHelpModule's
 * provideRegistration with a server API, a session and a context, read from providers in that
 * order. get() repeats the provider reads and the module call each time, and throws a
 * NullPointerException with a fixed message if the module returns null. create and the static
 * proxy offer construction and a provider-free checked call.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help.di;

import android.content.Context;

import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetHelpModule_ProvideRegistration$app_telvoTraReleaseFactory implements Factory<RegistrationRepository> {
  private final GetHelpModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<Context> contextProvider;

  /**
   * This has the same dependency list and order as the edit-profile registration factory; only the
   * module type differs.
   */
  public GetHelpModule_ProvideRegistration$app_telvoTraReleaseFactory(GetHelpModule module,
      Provider<ServerAPI> serverAPIProvider, Provider<SDSession> sessionProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationRepository get() {
    // The result fits the registrationRepositoryProvider slot of the presenter factory in this
    // package.
    return Preconditions.checkNotNull(module.provideRegistration$app_telvoTraRelease(serverAPIProvider.get(), sessionProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GetHelpModule_ProvideRegistration$app_telvoTraReleaseFactory create(
      GetHelpModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider, Provider<Context> contextProvider) {
    return new GetHelpModule_ProvideRegistration$app_telvoTraReleaseFactory(module, serverAPIProvider, sessionProvider, contextProvider);
  }

  public static RegistrationRepository proxyProvideRegistration$app_telvoTraRelease(
      GetHelpModule instance, ServerAPI serverAPI, SDSession session, Context context) {
    return Preconditions.checkNotNull(instance.provideRegistration$app_telvoTraRelease(serverAPI, session, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
