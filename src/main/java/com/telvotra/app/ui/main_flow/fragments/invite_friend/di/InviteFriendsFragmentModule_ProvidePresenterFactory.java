/*
 * Creates the invite-friends presenter from a Context, an InvitationsRepositoryImpl and an
 * SDSession, each drawn from its own provider. get() collects the three values and passes them
 * through the static proxyProvidePresenter to the module's providePresenter, which must not return
 * null. The result has the same type that the InviteFriendsFragment injector assigns to the
 * fragment's presenter field.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend.di;

import android.content.Context;

import com.telvotra.app.domain.invites.InvitationsRepositoryImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InviteFriendsFragmentModule_ProvidePresenterFactory implements Factory<InviteFriendsContract.InviteFriendsPresenter> {
  private final InviteFriendsFragmentModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the repository once per get() call, so whether the presenter shares a repository with
   * other consumers depends on how this provider is bound.
   */
  private final Provider<InvitationsRepositoryImpl> invitationsRepositoryImplProvider;

  private final Provider<SDSession> sessionProvider;

  public InviteFriendsFragmentModule_ProvidePresenterFactory(InviteFriendsFragmentModule module,
      Provider<Context> contextProvider,
      Provider<InvitationsRepositoryImpl> invitationsRepositoryImplProvider,
      Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.invitationsRepositoryImplProvider = invitationsRepositoryImplProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public InviteFriendsContract.InviteFriendsPresenter get() {
    // The three providers are queried in declaration order: context, then repository, then
    // session.
    return proxyProvidePresenter(module, contextProvider.get(), invitationsRepositoryImplProvider.get(), sessionProvider.get());
  }

  public static InviteFriendsFragmentModule_ProvidePresenterFactory create(
      InviteFriendsFragmentModule module, Provider<Context> contextProvider,
      Provider<InvitationsRepositoryImpl> invitationsRepositoryImplProvider,
      Provider<SDSession> sessionProvider) {
    return new InviteFriendsFragmentModule_ProvidePresenterFactory(module, contextProvider, invitationsRepositoryImplProvider, sessionProvider);
  }

  public static InviteFriendsContract.InviteFriendsPresenter proxyProvidePresenter(
      InviteFriendsFragmentModule instance, Context context,
      InvitationsRepositoryImpl invitationsRepositoryImpl, SDSession session) {
    return Preconditions.checkNotNull(instance.providePresenter(context, invitationsRepositoryImpl, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
