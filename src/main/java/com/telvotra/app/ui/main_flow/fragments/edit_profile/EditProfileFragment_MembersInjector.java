/*
 * Assigns a presenter to an EditProfileFragment's presenter field. injectMembers takes one
 * presenter from the stored provider and hands it to the static injectPresenter, which performs
 * the plain field write.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<EditProfileContract.Presenter> presenterProvider;

  public EditProfileFragment_MembersInjector(
      Provider<EditProfileContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditProfileFragment> create(
      Provider<EditProfileContract.Presenter> presenterProvider) {
    return new EditProfileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    // A fresh get() happens on every call, so whether repeated injections share one presenter is
    // up to the provider passed to the constructor.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(EditProfileFragment instance,
      EditProfileContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
