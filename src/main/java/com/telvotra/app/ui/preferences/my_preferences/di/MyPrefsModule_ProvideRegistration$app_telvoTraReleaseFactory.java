/*
 * Produces a RegistrationRepository for the my-preferences package. It fetches a ServerAPI, an
 * SDSession and a Context from providers, in that order, and passes them to the module's
 * provideRegistration$app_telvoTraRelease method. The result is checked for null before it is
 * returned. The static proxy method does the same with values the caller passes in.
 */
package com.telvotra.app.ui.preferences.my_preferences.di;

import android.content.Context;

import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyPrefsModule_ProvideRegistration$app_telvoTraReleaseFactory implements
    Factory<RegistrationRepository> {
  private final MyPrefsModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<Context> contextProvider;

  /**
   * Keeps references only. The module argument is the instance whose method get() will later call.
   */
  public MyPrefsModule_ProvideRegistration$app_telvoTraReleaseFactory(MyPrefsModule module,
      Provider<ServerAPI> serverAPIProvider, Provider<SDSession> sessionProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationRepository get() {
    // Here the ServerAPI comes first and the Context last, matching this module method's signature
    // rather than the Context-first order of the presenter factory. All three providers are
    // queried again on each get().
    return Preconditions.checkNotNull(module.provideRegistration$app_telvoTraRelease(
        serverAPIProvider.get(),
        sessionProvider.get(),
        contextProvider.get()
    ), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyPrefsModule_ProvideRegistration$app_telvoTraReleaseFactory create(
      MyPrefsModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider, Provider<Context> contextProvider) {
    return new MyPrefsModule_ProvideRegistration$app_telvoTraReleaseFactory(module, serverAPIProvider, sessionProvider, contextProvider);
  }

  /**
   * Static variant that takes ready values and uses no providers. A null from the module still
   * ends in NullPointerException with the message shown.
   */
  public static RegistrationRepository proxyProvideRegistration$app_telvoTraRelease(
      MyPrefsModule instance, ServerAPI serverAPI, SDSession sdSession, Context context) {
    return Preconditions.checkNotNull(instance.provideRegistration$app_telvoTraRelease(serverAPI, sdSession, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
