/*
 * Adapts TermsPrivacyModule.provideTermsPrivacy$app_telvoTraRelease to Dagger's Factory, needing
 * only a Context provider beside the module. get() resolves the Context, lets the module build the
 * SDATermsAndPrivacy and throws NullPointerException if that returns null. The static proxy does
 * the same with a Context the caller passes in.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the terms and privacy repository from a context.
 */
public final class TermsPrivacyModule_ProvideTermsPrivacy$app_telvoTraReleaseFactory implements Factory<SDATermsAndPrivacy> {
  private final TermsPrivacyModule module;

  private final Provider<Context> contextProvider;

  public TermsPrivacyModule_ProvideTermsPrivacy$app_telvoTraReleaseFactory(
      TermsPrivacyModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SDATermsAndPrivacy get() {
    // Each call resolves the Context again and asks the module again; this class caches nothing.
    return Preconditions.checkNotNull(module.provideTermsPrivacy$app_telvoTraRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TermsPrivacyModule_ProvideTermsPrivacy$app_telvoTraReleaseFactory create(
      TermsPrivacyModule module, Provider<Context> contextProvider) {
    return new TermsPrivacyModule_ProvideTermsPrivacy$app_telvoTraReleaseFactory(module, contextProvider);
  }

  public static SDATermsAndPrivacy proxyProvideTermsPrivacy$app_telvoTraRelease(
      TermsPrivacyModule instance, Context context) {
    // Bypasses the provider, so the caller chooses which Context is used.
    return Preconditions.checkNotNull(instance.provideTermsPrivacy$app_telvoTraRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
