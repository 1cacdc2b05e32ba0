/*
 * Builds the conditions screen's presenter for Dagger. get() takes a Context, an SDSession and a
 * BillingRepository from their providers and hands them to ConditionsModule.providePresenter. It
 * then rejects a null result. The constructor and create() only store the module and the
 * providers, so nothing is resolved until get() runs. proxyProvidePresenter makes the same module
 * call with values the caller already holds.
 */
package com.telvotra.app.ui.preferences.conditions.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.preferences.conditions.ConditionsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConditionsModule_ProvidePresenterFactory implements Factory<ConditionsContract.Presenter> {
  /**
   * The instance whose providePresenter does the actual construction; the same object serves every
   * get() on this factory.
   */
  private final ConditionsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  public ConditionsModule_ProvidePresenterFactory(ConditionsModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public ConditionsContract.Presenter get() {
    // Java evaluates arguments left to right, so the providers are asked for context, then
    // session, then billing, on every call. A null presenter throws NullPointerException with the
    // message below instead of being returned.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get(),
						sessionProvider.get(),
						billingRepositoryProvider.get()
				), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConditionsModule_ProvidePresenterFactory create(ConditionsModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new ConditionsModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, billingRepositoryProvider);
  }

  /**
   * Static path for callers that already hold all three values. No provider is involved, but the
   * same null check applies.
   */
  public static ConditionsContract.Presenter proxyProvidePresenter(ConditionsModule instance,
      Context context, SDSession sdSession, BillingRepository billingRepository) {
    return Preconditions.checkNotNull(instance.providePresenter(context, sdSession, billingRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
