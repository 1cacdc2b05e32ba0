/*
 * Sets the presenter field of a ThirdPageFragment. injectMembers pulls a fresh value from the
 * provider on each call, and injectPresenter writes a given presenter directly.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.third;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThirdPageFragment_MembersInjector implements MembersInjector<ThirdPageFragment> {
  private final Provider<ThirdPageContract.Presenter> presenterProvider;

  public ThirdPageFragment_MembersInjector(Provider<ThirdPageContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ThirdPageFragment> create(
      Provider<ThirdPageContract.Presenter> presenterProvider) {
    return new ThirdPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ThirdPageFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ThirdPageFragment instance,
      ThirdPageContract.Presenter presenter) {
    // No null check here, so a null presenter passed in is stored as is.
    instance.presenter = presenter;
  }
}
