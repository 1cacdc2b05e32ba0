/*
 * Supplies a MyPhotosVideosFragment with its presenter. create wraps the Provider in a new
 * injector, injectMembers obtains a presenter from it on every call, and injectPresenter writes
 * that object straight into the fragment's field, replacing any earlier value.
 */
package com.telvotra.app.ui.reg_flow.fragments;

import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPhotosVideosFragment_MembersInjector implements MembersInjector<MyPhotosVideosFragment> {
  private final Provider<RegFlowContract.Presenter> presenterProvider;

  public MyPhotosVideosFragment_MembersInjector(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyPhotosVideosFragment> create(
      Provider<RegFlowContract.Presenter> presenterProvider) {
    return new MyPhotosVideosFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyPhotosVideosFragment instance) {
    // Injecting the same fragment twice overwrites the field with whatever the provider returns
    // the second time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyPhotosVideosFragment instance,
      RegFlowContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
