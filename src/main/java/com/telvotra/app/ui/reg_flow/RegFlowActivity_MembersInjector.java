/*
 * Injects the registration-flow presenter into a RegFlowActivity. injectMembers takes one value
 * from the provider, and injectPresenter assigns it to the activity's presenter field.
 */
package com.telvotra.app.ui.reg_flow;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegFlowActivity_MembersInjector implements MembersInjector<RegFlowActivity> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public RegFlowActivity_MembersInjector(Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegFlowActivity> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new RegFlowActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegFlowActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly with no null check, so the field must be reachable from this package
   * for the assignment to compile.
   */
  public static void injectPresenter(RegFlowActivity instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
