/*
 * Dagger members injector for LoginStep1Activity: injectMembers takes a presenter from the
 * provider on each call and hands it to injectPresenter, which writes it into the activity.
 */
package com.telvotra.app.ui.login3.step1;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginStep1Activity_MembersInjector implements MembersInjector<LoginStep1Activity> {
  private final Provider<LoginStep1Contract.Presenter> presenterProvider;

  public LoginStep1Activity_MembersInjector(
      Provider<LoginStep1Contract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginStep1Activity> create(
      Provider<LoginStep1Contract.Presenter> presenterProvider) {
    return new LoginStep1Activity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginStep1Activity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LoginStep1Activity instance,
      LoginStep1Contract.Presenter presenter) {
    // Direct field write, so presenter in LoginStep1Activity must remain visible to this package.
    instance.presenter = presenter;
  }
}
