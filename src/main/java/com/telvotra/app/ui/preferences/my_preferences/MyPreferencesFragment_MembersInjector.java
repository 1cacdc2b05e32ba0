/*
 * Sets the presenter field of a MyPreferencesFragment. injectMembers fetches one presenter from
 * the provider and delegates to injectPresenter, which writes it into the field.
 */
package com.telvotra.app.ui.preferences.my_preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPreferencesFragment_MembersInjector implements MembersInjector<MyPreferencesFragment> {
  private final Provider<MyPreferencesContract.Presenter> presenterProvider;

  public MyPreferencesFragment_MembersInjector(Provider<MyPreferencesContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyPreferencesFragment> create(Provider<MyPreferencesContract.Presenter> presenterProvider) {
    return new MyPreferencesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyPreferencesFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so presenter must stay visible to this package
   * for this to compile.
   */
  public static void injectPresenter(MyPreferencesFragment instance,
      MyPreferencesContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
