/*
 * Fills the presenter field of a SecondPageFragment. injectMembers asks the provider on each call,
 * while the static injectPresenter lets callers supply a presenter directly.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecondPageFragment_MembersInjector implements MembersInjector<SecondPageFragment> {
  private final Provider<SecondPageContract.Presenter> presenterProvider;

  public SecondPageFragment_MembersInjector(Provider<SecondPageContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SecondPageFragment> create(
      Provider<SecondPageContract.Presenter> presenterProvider) {
    return new SecondPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SecondPageFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SecondPageFragment instance,
      SecondPageContract.Presenter presenter) {
    // Plain field write with no null check, so the fragment receives whatever was passed, null
    // included.
    instance.presenter = presenter;
  }
}
