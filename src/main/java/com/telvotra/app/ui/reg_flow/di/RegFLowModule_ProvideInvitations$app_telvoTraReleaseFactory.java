/*
 * Creates the InvitationsRepositoryImpl used by the registration flow. get() fetches a ServerAPI
 * and an SDSession, in that order, hands them to the module's
 * provideInvitations$app_telvoTraRelease and refuses a null result. The factory is typed to the
 * concrete implementation class, which is also the type the reg-flow presenter factory declares
 * for its invitations provider.
 */
package com.telvotra.app.ui.reg_flow.di;

import com.telvotra.app.domain.invites.InvitationsRepositoryImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegFLowModule_ProvideInvitations$app_telvoTraReleaseFactory implements
    Factory<InvitationsRepositoryImpl> {
  private final RegFLowModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public RegFLowModule_ProvideInvitations$app_telvoTraReleaseFactory(RegFLowModule module,
      Provider<ServerAPI> serverAPIProvider, Provider<SDSession> sessionProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Both providers are called anew on every get(). Whether the returned repository is a fresh
   * object depends on the module method.
   */
  @Override
  public InvitationsRepositoryImpl get() {
    return Preconditions.checkNotNull(
        module.provideInvitations$app_telvoTraRelease(serverAPIProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RegFLowModule_ProvideInvitations$app_telvoTraReleaseFactory create(
      RegFLowModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new RegFLowModule_ProvideInvitations$app_telvoTraReleaseFactory(module, serverAPIProvider, sessionProvider);
  }

  /**
   * Static variant taking ready values with the same null rule: a null repository throws
   * NullPointerException with the message below.
   */
  public static InvitationsRepositoryImpl proxyProvideInvitations$app_telvoTraRelease(
      RegFLowModule instance, ServerAPI serverAPI, SDSession sdSession) {
    return Preconditions.checkNotNull(instance.provideInvitations$app_telvoTraRelease(serverAPI, sdSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
