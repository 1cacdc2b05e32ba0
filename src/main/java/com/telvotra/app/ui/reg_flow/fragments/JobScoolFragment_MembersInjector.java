/*
 * Injects the registration-flow presenter into a JobScoolFragment. injectMembers pulls a value
 * from the stored Provider and delegates to the static injectPresenter, which only assigns the
 * field and does no null check.
 */
package com.telvotra.app.ui.reg_flow.fragments;

import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobScoolFragment_MembersInjector implements MembersInjector<JobScoolFragment> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public JobScoolFragment_MembersInjector(Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JobScoolFragment> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new JobScoolFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(JobScoolFragment instance) {
    // The fragment must be injected before it reads presenter, or the field stays unset.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(JobScoolFragment instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
