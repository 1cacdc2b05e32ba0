/*
 * Builds an InvitationsRepositoryImpl by taking a ServerAPI and an SDSession from their providers
 * and passing both to the module's provideInvitations$app_telvoTraRelease method. get() fetches
 * the dependencies, and the static proxy makes the module call and rejects a null result, so the
 * module method must return a non-null repository.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend.di;

import com.telvotra.app.domain.invites.InvitationsRepositoryImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InviteFriendsFragmentModule_ProvideInvitations$app_telvoTraReleaseFactory implements Factory<InvitationsRepositoryImpl> {
  private final InviteFriendsFragmentModule module;

  private final Provider<ServerAPI> serverAPIProvider;

  private final Provider<SDSession> sessionProvider;

  public InviteFriendsFragmentModule_ProvideInvitations$app_telvoTraReleaseFactory(
      InviteFriendsFragmentModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider) {
    this.module = module;
    this.serverAPIProvider = serverAPIProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public InvitationsRepositoryImpl get() {
    // Java evaluates arguments left to right, so each get() queries the ServerAPI provider before
    // the session provider.
    return proxyProvideInvitations$app_telvoTraRelease(module, serverAPIProvider.get(), sessionProvider.get());
  }

  public static InviteFriendsFragmentModule_ProvideInvitations$app_telvoTraReleaseFactory create(
      InviteFriendsFragmentModule module, Provider<ServerAPI> serverAPIProvider,
      Provider<SDSession> sessionProvider) {
    return new InviteFriendsFragmentModule_ProvideInvitations$app_telvoTraReleaseFactory(module, serverAPIProvider, sessionProvider);
  }

  public static InvitationsRepositoryImpl proxyProvideInvitations$app_telvoTraRelease(
      InviteFriendsFragmentModule instance, ServerAPI serverAPI, SDSession session) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so the null never reaches the caller.
    return Preconditions.checkNotNull(instance.provideInvitations$app_telvoTraRelease(serverAPI, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
