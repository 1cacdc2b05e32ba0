/*
 * Gives a ConditionsFragment its presenter: injectMembers obtains one presenter from the stored
 * provider and passes it to injectPresenter, which assigns the fragment's presenter field.
 */
package com.telvotra.app.ui.preferences.conditions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConditionsFragment_MembersInjector implements MembersInjector<ConditionsFragment> {
  private final Provider<ConditionsContract.Presenter> presenterProvider;

  public ConditionsFragment_MembersInjector(
      Provider<ConditionsContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConditionsFragment> create(
      Provider<ConditionsContract.Presenter> presenterProvider) {
    return new ConditionsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConditionsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ConditionsFragment instance,
      ConditionsContract.Presenter presenter) {
    // A plain field write with no null check, so a null presenter passed here is stored as it is.
    instance.presenter = presenter;
  }
}
