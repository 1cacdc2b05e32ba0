/*
 * Sets the presenter field of an AboutMeFragment from a Dagger Provider. The constructor or create
 * stores the provider, and each injectMembers call fetches a presenter through get() and hands it
 * to the static injectPresenter, which callers can also use directly.
 */
package com.telvotra.app.ui.reg_flow.fragments;

import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutMeFragment_MembersInjector implements MembersInjector<AboutMeFragment> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public AboutMeFragment_MembersInjector(Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutMeFragment> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new AboutMeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AboutMeFragment instance) {
    // get() runs on every injection, so whether fragments share one presenter depends on how the
    // provider is bound.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AboutMeFragment instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
