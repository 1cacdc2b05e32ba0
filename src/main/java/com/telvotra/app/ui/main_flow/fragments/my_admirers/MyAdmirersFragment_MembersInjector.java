/*
 * Injects the admirers presenter into a MyAdmirersFragment. injectMembers asks presenterProvider
 * for a presenter on every call, so the fragment gets whatever instance that provider yields at
 * that moment.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAdmirersFragment_MembersInjector implements
    MembersInjector<MyAdmirersFragment> {
  private final Provider<MyAdmirersContract.MyAdmirersPresenter> presenterProvider;

  public MyAdmirersFragment_MembersInjector(
      Provider<MyAdmirersContract.MyAdmirersPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyAdmirersFragment> create(
      Provider<MyAdmirersContract.MyAdmirersPresenter> presenterProvider) {
    return new MyAdmirersFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyAdmirersFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyAdmirersFragment instance,
      MyAdmirersContract.MyAdmirersPresenter presenter) {
    // Direct assignment without a null check; the static form lets callers supply a presenter
    // without any provider.
    instance.presenter = presenter;
  }
}
