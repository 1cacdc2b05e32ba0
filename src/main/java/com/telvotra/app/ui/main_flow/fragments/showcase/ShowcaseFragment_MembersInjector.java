/*
 * Gives a ShowcaseFragment its presenter: injectMembers takes one presenter from the stored
 * provider and passes it to injectPresenter, which writes it straight into the fragment's
 * presenter field.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowcaseFragment_MembersInjector implements MembersInjector<ShowcaseFragment> {
  private final Provider<ShowcaseContract.Presenter> presenterProvider;

  public ShowcaseFragment_MembersInjector(Provider<ShowcaseContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShowcaseFragment> create(
      Provider<ShowcaseContract.Presenter> presenterProvider) {
    return new ShowcaseFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShowcaseFragment instance) {
    // The provider is asked again on each call, so a second injection into the same fragment
    // overwrites its presenter with whatever the provider returns that time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ShowcaseFragment instance, ShowcaseContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
