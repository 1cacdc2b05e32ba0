/*
 * Dagger members injector for CutVideoFragment: each injectMembers call takes one presenter from
 * the provider and stores it through injectPresenter.
 */
package com.telvotra.app.ui.cut_video;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CutVideoFragment_MembersInjector implements MembersInjector<CutVideoFragment> {
  private final Provider<CutVideoContract.Presenter> presenterProvider;

  public CutVideoFragment_MembersInjector(Provider<CutVideoContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CutVideoFragment> create(
      Provider<CutVideoContract.Presenter> presenterProvider) {
    return new CutVideoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CutVideoFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CutVideoFragment instance,
      CutVideoContract.Presenter presenter) {
    // Direct assignment, so the fragment's presenter field must not be private and must keep this
    // type.
    instance.presenter = presenter;
  }
}
