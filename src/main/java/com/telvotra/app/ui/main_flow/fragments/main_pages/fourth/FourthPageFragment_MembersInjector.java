/*
 * Assigns a FourthPageFragment's presenter field. injectMembers takes one presenter from the
 * stored Provider per call and passes it to the static injectPresenter, which writes the field
 * directly, so the field cannot be private.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FourthPageFragment_MembersInjector implements MembersInjector<FourthPageFragment> {
  private final Provider<FourthPageContract.Presenter> presenterProvider;

  public FourthPageFragment_MembersInjector(
      Provider<FourthPageContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FourthPageFragment> create(
      Provider<FourthPageContract.Presenter> presenterProvider) {
    return new FourthPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FourthPageFragment instance) {
    // Each injection calls get() once, so the fragment holds only the presenter returned by that
    // call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FourthPageFragment instance,
      FourthPageContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
