/*
 * Hands a UserModelDetailFragment its presenter: injectMembers takes one value from the provider
 * and passes it to injectPresenter, which assigns the fragment's presenter field directly.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserModelDetailFragment_MembersInjector implements MembersInjector<UserModelDetailFragment> {
  private final Provider<UserModelDetailContract.Presenter> presenterProvider;

  public UserModelDetailFragment_MembersInjector(
      Provider<UserModelDetailContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserModelDetailFragment> create(
      Provider<UserModelDetailContract.Presenter> presenterProvider) {
    return new UserModelDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserModelDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UserModelDetailFragment instance,
      UserModelDetailContract.Presenter presenter) {
    // Because the field is assigned directly, the presenter field cannot be private. The instance
    // must be non-null, or this line throws a NullPointerException.
    instance.presenter = presenter;
  }
}
