/*
 * Puts a presenter into an AdsPageFragment's presenter field. injectMembers takes one from the
 * stored Provider and passes it to the static injectPresenter, which assigns the field directly,
 * so that field cannot be private.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsPageFragment_MembersInjector implements MembersInjector<AdsPageFragment> {
  private final Provider<AdsPageContract.Presenter> presenterProvider;

  public AdsPageFragment_MembersInjector(Provider<AdsPageContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AdsPageFragment> create(
      Provider<AdsPageContract.Presenter> presenterProvider) {
    return new AdsPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AdsPageFragment instance) {
    // Calls get() once for each injection, and the fragment receives whatever presenter that call
    // returns.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AdsPageFragment instance,
      AdsPageContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
