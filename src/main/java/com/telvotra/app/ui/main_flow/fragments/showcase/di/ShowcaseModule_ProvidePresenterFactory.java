/*
 * Builds a ShowcaseContract.Presenter by resolving a Context, a BillingRepository and an SDSession
 * and passing them to ShowcaseModule.providePresenter. get() fetches them from the stored
 * providers on every call, while proxyProvidePresenter takes values the caller already holds. Both
 * refuse a null result.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShowcaseModule_ProvidePresenterFactory implements Factory<ShowcaseContract.Presenter> {
  private final ShowcaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<SDSession> sessionProvider;

  public ShowcaseModule_ProvidePresenterFactory(ShowcaseModule module,
      Provider<Context> contextProvider, Provider<BillingRepository> billingRepositoryProvider,
      Provider<SDSession> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ShowcaseContract.Presenter get() {
    // Java evaluates arguments left to right, so the context provider is asked first, then
    // billing, then session. If the module method returns null, checkNotNull throws a
    // NullPointerException with the message below instead of passing null on.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), billingRepositoryProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShowcaseModule_ProvidePresenterFactory create(ShowcaseModule module,
      Provider<Context> contextProvider, Provider<BillingRepository> billingRepositoryProvider,
      Provider<SDSession> sessionProvider) {
    return new ShowcaseModule_ProvidePresenterFactory(module, contextProvider, billingRepositoryProvider, sessionProvider);
  }

  /**
   * Skips the providers entirely for callers that already hold the module and all three
   * dependencies, and applies the same null check as get().
   */
  public static ShowcaseContract.Presenter proxyProvidePresenter(ShowcaseModule instance,
      Context context, BillingRepository billingRepository, SDSession session) {
    return Preconditions.checkNotNull(instance.providePresenter(context, billingRepository, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
