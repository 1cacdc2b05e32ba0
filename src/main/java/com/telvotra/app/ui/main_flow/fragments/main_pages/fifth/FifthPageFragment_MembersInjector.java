/*
 * Sets a FifthPageFragment's presenter field. injectMembers takes one presenter from the stored
 * Provider on each call and hands it to the static injectPresenter, which writes the
 * package-visible field directly.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FifthPageFragment_MembersInjector implements MembersInjector<FifthPageFragment> {
  private final Provider<FifthPageContract.Presenter> presenterProvider;

  public FifthPageFragment_MembersInjector(Provider<FifthPageContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FifthPageFragment> create(
      Provider<FifthPageContract.Presenter> presenterProvider) {
    return new FifthPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FifthPageFragment instance) {
    // Each injection calls get() once, so the fragment holds only the presenter returned by that
    // call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FifthPageFragment instance,
      FifthPageContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
