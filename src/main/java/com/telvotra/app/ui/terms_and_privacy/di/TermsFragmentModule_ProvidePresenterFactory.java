/*
 * Builds a TermsPresenter for Dagger by calling TermsFragmentModule.providePresenter with a
 * Context and an SDATermsAndPrivacy taken from their providers. get() resolves both dependencies
 * on each call and then rejects a null result with a NullPointerException carrying the message
 * shown. proxyProvidePresenter runs the same null check for callers that already hold the module
 * and arguments.
 */
package com.telvotra.app.ui.terms_and_privacy.di;

import android.content.Context;

import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacy;
import com.telvotra.app.ui.terms_and_privacy.TermsFragmentContract.TermsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TermsFragmentModule_ProvidePresenterFactory implements Factory<TermsPresenter> {
  /**
   * The module's providePresenter does the actual construction; it is kept so get() can call it
   * repeatedly.
   */
  private final TermsFragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDATermsAndPrivacy> sdaTermsAndPrivacyProvider;

  public TermsFragmentModule_ProvidePresenterFactory(TermsFragmentModule module,
      Provider<Context> contextProvider,
      Provider<SDATermsAndPrivacy> sdaTermsAndPrivacyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sdaTermsAndPrivacyProvider = sdaTermsAndPrivacyProvider;
  }

  @Override
  public TermsPresenter get() {
    // Arguments are evaluated left to right, so the Context is resolved before the
    // SDATermsAndPrivacy; whether each call yields a new presenter is up to providePresenter.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sdaTermsAndPrivacyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TermsFragmentModule_ProvidePresenterFactory create(TermsFragmentModule module,
      Provider<Context> contextProvider,
      Provider<SDATermsAndPrivacy> sdaTermsAndPrivacyProvider) {
    return new TermsFragmentModule_ProvidePresenterFactory(module, contextProvider, sdaTermsAndPrivacyProvider);
  }

  public static TermsPresenter proxyProvidePresenter(TermsFragmentModule instance, Context context,
      SDATermsAndPrivacy sdaTermsAndPrivacy) {
    return Preconditions.checkNotNull(instance.providePresenter(context, sdaTermsAndPrivacy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
