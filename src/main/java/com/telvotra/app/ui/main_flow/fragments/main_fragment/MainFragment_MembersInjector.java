/*
 * Fills the presenter field of a MainFragment: injectMembers takes one value from the stored
 * provider and passes it to the static injectPresenter, which assigns it directly.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<MainFragmentContract.Presenter> presenterProvider;

  public MainFragment_MembersInjector(
      Provider<MainFragmentContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<MainFragmentContract.Presenter> presenterProvider) {
    return new MainFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MainFragment instance,
      MainFragmentContract.Presenter presenter) {
    // Because this method is static, it can set the field without an injector instance or a
    // provider.
    instance.presenter = presenter;
  }
}
