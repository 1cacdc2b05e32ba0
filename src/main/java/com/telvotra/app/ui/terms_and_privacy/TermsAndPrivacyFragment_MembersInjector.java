/*
 * Gives a TermsAndPrivacyFragment its TermsPresenter through Dagger. The stored Provider is
 * resolved inside injectMembers, and the static injectPresenter sets the field, so the same
 * assignment is available when a presenter is already at hand.
 */
package com.telvotra.app.ui.terms_and_privacy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndPrivacyFragment_MembersInjector implements MembersInjector<TermsAndPrivacyFragment> {
  private final Provider<TermsFragmentContract.TermsPresenter> presenterProvider;

  public TermsAndPrivacyFragment_MembersInjector(
      Provider<TermsFragmentContract.TermsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TermsAndPrivacyFragment> create(
      Provider<TermsFragmentContract.TermsPresenter> presenterProvider) {
    return new TermsAndPrivacyFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TermsAndPrivacyFragment instance) {
    // A presenter is fetched per injection; sharing depends on how the provider is bound.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TermsAndPrivacyFragment instance,
      TermsFragmentContract.TermsPresenter presenter) {
    instance.presenter = presenter;
  }
}
