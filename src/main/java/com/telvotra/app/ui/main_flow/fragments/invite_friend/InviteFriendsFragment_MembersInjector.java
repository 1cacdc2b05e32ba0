/*
 * Sets the presenter field of an InviteFriendsFragment from a Provider: injectMembers asks the
 * provider for one presenter per call and hands it to the static injectPresenter, which just
 * assigns it.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendsFragment_MembersInjector implements MembersInjector<InviteFriendsFragment> {
  private final Provider<InviteFriendsContract.InviteFriendsPresenter> presenterProvider;

  public InviteFriendsFragment_MembersInjector(Provider<InviteFriendsContract.InviteFriendsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InviteFriendsFragment> create(
      Provider<InviteFriendsContract.InviteFriendsPresenter> presenterProvider) {
    return new InviteFriendsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InviteFriendsFragment instance) {
    // The provider is queried on every injection, so injecting the same fragment twice replaces
    // its presenter with whatever the provider returns on the second call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(InviteFriendsFragment instance,
      InviteFriendsContract.InviteFriendsPresenter presenter) {
    instance.presenter = presenter;
  }
}
