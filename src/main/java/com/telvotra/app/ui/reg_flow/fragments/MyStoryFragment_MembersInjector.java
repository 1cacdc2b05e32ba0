/*
 * Assigns a registration-flow presenter to a MyStoryFragment. The injector holds one Provider,
 * resolves it inside injectMembers, and routes the result through injectPresenter, the static
 * setter that also works without an injector instance.
 */
package com.telvotra.app.ui.reg_flow.fragments;

import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyStoryFragment_MembersInjector implements MembersInjector<MyStoryFragment> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public MyStoryFragment_MembersInjector(Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyStoryFragment> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new MyStoryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyStoryFragment instance) {
    // A failure inside provider get() propagates and leaves the field unchanged.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyStoryFragment instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
