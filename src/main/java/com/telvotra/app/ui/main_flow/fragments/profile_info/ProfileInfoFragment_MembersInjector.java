/*
 * Sets a ProfileInfoFragment's presenter field from a stored provider when injectMembers runs. A
 * caller that already has a presenter can set it directly through the static injectPresenter.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileInfoFragment_MembersInjector implements MembersInjector<ProfileInfoFragment> {
  private final Provider<ProfileInfoContract.Presenter> presenterProvider;

  public ProfileInfoFragment_MembersInjector(
      Provider<ProfileInfoContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileInfoFragment> create(
      Provider<ProfileInfoContract.Presenter> presenterProvider) {
    return new ProfileInfoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileInfoFragment instance) {
    // The provider is asked on every injection, so the presenter assigned depends on that
    // provider's scoping, not on this class.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProfileInfoFragment instance,
      ProfileInfoContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
