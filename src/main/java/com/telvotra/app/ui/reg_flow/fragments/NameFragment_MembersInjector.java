/*
 * Wires the presenter into a NameFragment: the Provider given at construction is queried by
 * injectMembers, and the resulting presenter is stored by the static injectPresenter, which needs
 * access to the fragment's presenter field.
 */
package com.telvotra.app.ui.reg_flow.fragments;

import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NameFragment_MembersInjector implements MembersInjector<NameFragment> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public NameFragment_MembersInjector(Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NameFragment> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new NameFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NameFragment instance) {
    // The provider is consulted anew on each injection instead of once.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NameFragment instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
