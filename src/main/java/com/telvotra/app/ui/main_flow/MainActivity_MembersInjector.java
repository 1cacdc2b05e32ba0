/*
 * Assigns MainActivity's presenter field from a Provider of MainContract.MainActivityPresenter.
 * injectMembers asks the provider once per call and passes the value to injectPresenter, which
 * writes the field directly.
 */
package com.telvotra.app.ui.main_flow;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainContract.MainActivityPresenter> presenterProvider;

  public MainActivity_MembersInjector(
      Provider<MainContract.MainActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainContract.MainActivityPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      MainActivity instance, MainContract.MainActivityPresenter presenter) {
    // The field is assigned directly rather than through a setter, so it must stay reachable from
    // this package.
    instance.presenter = presenter;
  }
}
