/*
 * Fills a FirstPageFragment's presenter field. injectMembers takes a presenter from the stored
 * Provider and passes it to the static injectPresenter, which assigns it directly, so the field
 * cannot be private.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstPageFragment_MembersInjector implements MembersInjector<FirstPageFragment> {
  private final Provider<FirstPageContract.Presenter> presenterProvider;

  public FirstPageFragment_MembersInjector(Provider<FirstPageContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FirstPageFragment> create(
      Provider<FirstPageContract.Presenter> presenterProvider) {
    return new FirstPageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FirstPageFragment instance) {
    // Calls get() once for each injection, and the fragment receives that call's presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FirstPageFragment instance,
      FirstPageContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
