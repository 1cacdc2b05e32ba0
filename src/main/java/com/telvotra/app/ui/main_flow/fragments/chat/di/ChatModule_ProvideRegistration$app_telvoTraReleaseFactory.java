/*
 * Supplies the RegistrationRepository by passing a ServerAPI, an SDSession and a Context to the
 * module's provideRegistration$app_telvoTraRelease. Unlike the other factories in this package, it
 * puts the Context last. The constructor, create, get and the static proxy all follow that order.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di;

import android.content.Context;

import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideRegistration$app_telvoTraReleaseFactory implements Factory<RegistrationRepository> {
  private final ChatModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  /**
   * Listed last to mirror the module method's parameter order. Here the context comes after the
   * API and session, not before them.
   */
  private final Provider<Context> contextProvider;

  public ChatModule_ProvideRegistration$app_telvoTraReleaseFactory(ChatModule module,
      Provider<ServerAPI> serverAPIProvider, Provider<SDSession> sessionProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationRepository get() {
    // Each call fetches values from the three providers at that moment. A null repository throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideRegistration$app_telvoTraRelease(serverAPIProvider.get(), sessionProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatModule_ProvideRegistration$app_telvoTraReleaseFactory create(
      ChatModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider, Provider<Context> contextProvider) {
    return new ChatModule_ProvideRegistration$app_telvoTraReleaseFactory(module, serverAPIProvider, sessionProvider, contextProvider);
  }

  /**
   * Static variant for callers that already hold the values. It bypasses the providers but keeps
   * the null check.
   */
  public static RegistrationRepository proxyProvideRegistration$app_telvoTraRelease(
      ChatModule instance, ServerAPI serverAPI, SDSession session, Context context) {
    return Preconditions.checkNotNull(instance.provideRegistration$app_telvoTraRelease(serverAPI, session, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
