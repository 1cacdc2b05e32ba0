/*
 * Sets the presenter field of a LoginStep2Activity from a Provider of
 * LoginStep2Contract.Presenter. create builds the injector, and injectMembers gets one presenter
 * from the provider on each call and hands it to injectPresenter.
 */
package com.telvotra.app.ui.login3.step2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginStep2Activity_MembersInjector implements MembersInjector<LoginStep2Activity> {
  private final Provider<LoginStep2Contract.Presenter> presenterProvider;

  public LoginStep2Activity_MembersInjector(
      Provider<LoginStep2Contract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginStep2Activity> create(
      Provider<LoginStep2Contract.Presenter> presenterProvider) {
    return new LoginStep2Activity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginStep2Activity instance) {
    // Each injection calls get again, so repeated injections share a presenter only if the
    // provider returns the same one.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      LoginStep2Activity instance, LoginStep2Contract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
