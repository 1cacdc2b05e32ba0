/*
 * Produces a RegistrationRepository by passing a server API, a session and a context, fetched from
 * providers in that order, to EditProfileModule's provideRegistration method. get() repeats this
 * on each call and turns a null result into a NullPointerException. create builds the factory, and
 * the static proxy makes the same checked call on supplied values.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile.di;

import android.content.Context;

import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditProfileModule_ProvideRegistration$app_telvoTraReleaseFactory implements Factory<RegistrationRepository> {
  private final EditProfileModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<Context> contextProvider;

  /**
   * The parameter order here (server API, session, context) differs from the login factory's,
   * which puts context first, so callers wiring both must match each signature.
   */
  public EditProfileModule_ProvideRegistration$app_telvoTraReleaseFactory(
      EditProfileModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationRepository get() {
    // The result type matches the RegistrationRepository provider that the presenter factory in
    // this package takes.
    return Preconditions.checkNotNull(module.provideRegistration$app_telvoTraRelease(serverAPIProvider.get(), sessionProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditProfileModule_ProvideRegistration$app_telvoTraReleaseFactory create(
      EditProfileModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider, Provider<Context> contextProvider) {
    return new EditProfileModule_ProvideRegistration$app_telvoTraReleaseFactory(module, serverAPIProvider, sessionProvider, contextProvider);
  }

  public static RegistrationRepository proxyProvideRegistration$app_telvoTraRelease(
      EditProfileModule instance, ServerAPI serverAPI, SDSession session, Context context) {
    return Preconditions.checkNotNull(instance.provideRegistration$app_telvoTraRelease(serverAPI, session, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
