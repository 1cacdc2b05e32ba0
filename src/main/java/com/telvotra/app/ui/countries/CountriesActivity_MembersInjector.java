/*
 * Dagger members injector for CountriesActivity: injectMembers asks the provider for a presenter
 * on each call and passes it to the static injectPresenter, which stores it in the activity's
 * presenter field.
 */
package com.telvotra.app.ui.countries;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountriesActivity_MembersInjector implements MembersInjector<CountriesActivity> {
  private final Provider<CountriesContract.Presenter> presenterProvider;

  public CountriesActivity_MembersInjector(
      Provider<CountriesContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CountriesActivity> create(
      Provider<CountriesContract.Presenter> presenterProvider) {
    return new CountriesActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CountriesActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CountriesActivity instance,
      CountriesContract.Presenter presenter) {
    // This is a plain field write, so presenter must stay non-private in CountriesActivity, which
    // lives in this package.
    instance.presenter = presenter;
  }
}
