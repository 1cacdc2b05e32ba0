/*
 * Fills the presenter field of a BirthdayGenderFragment for Dagger. The provider is kept from
 * construction, injectMembers asks it for a presenter each time it runs, and the static
 * injectPresenter does the plain field assignment, so tests can pass their own presenter.
 */
package com.telvotra.app.ui.reg_flow.fragments;

import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BirthdayGenderFragment_MembersInjector implements MembersInjector<BirthdayGenderFragment> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public BirthdayGenderFragment_MembersInjector(Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BirthdayGenderFragment> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new BirthdayGenderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BirthdayGenderFragment instance) {
    // Each call asks the provider again rather than caching the first presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BirthdayGenderFragment instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
