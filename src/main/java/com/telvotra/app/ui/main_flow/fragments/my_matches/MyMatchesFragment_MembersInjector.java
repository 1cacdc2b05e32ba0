/*
 * Assigns a presenter to a MyMatchesFragment's presenter field and fetches it from the stored
 * provider at injection time; the static injectPresenter lets a caller that already has a
 * presenter set it directly.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMatchesFragment_MembersInjector implements MembersInjector<MyMatchesFragment> {
  private final Provider<MyMatchesContract.Presenter> presenterProvider;

  public MyMatchesFragment_MembersInjector(
      Provider<MyMatchesContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyMatchesFragment> create(
      Provider<MyMatchesContract.Presenter> presenterProvider) {
    return new MyMatchesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyMatchesFragment instance) {
    // The provider is asked again on every call, so injecting the same fragment twice can replace
    // its presenter, depending on how that provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyMatchesFragment instance,
      MyMatchesContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
