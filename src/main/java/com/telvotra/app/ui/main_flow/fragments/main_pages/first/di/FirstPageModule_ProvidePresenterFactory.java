/*
 * Creates FirstPageContract.Presenter for Dagger through FirstPageModule.providePresenter, passing
 * it a Context, an SDSession, a BillingRepository and a ConnectionsRepo. The ConnectionsRepo is
 * the type that FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory supplies, so
 * when the graph links the two, this presenter uses that factory's output. get() resolves all four
 * providers on every call, while proxyProvidePresenter uses values the caller already holds. Both
 * reject a null result from the module with a NullPointerException.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirstPageModule_ProvidePresenterFactory implements Factory<FirstPageContract.Presenter> {
  private final FirstPageModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  /**
   * Queried only inside get(), never by the constructor or create(), so building this factory does
   * not build a repository.
   */
  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  public FirstPageModule_ProvidePresenterFactory(FirstPageModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.connectionsRepoProvider = connectionsRepoProvider;
  }

  @Override
  public FirstPageContract.Presenter get() {
    // The argument order must match providePresenter's parameters: context, session, billing
    // repository, connections repo. All four are resolved before the module method runs.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sessionProvider.get(), billingRepositoryProvider.get(), connectionsRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirstPageModule_ProvidePresenterFactory create(FirstPageModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider) {
    return new FirstPageModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, billingRepositoryProvider, connectionsRepoProvider);
  }

  /**
   * Static, so it needs no factory instance and touches no provider, only the module and values it
   * is given.
   */
  public static FirstPageContract.Presenter proxyProvidePresenter(FirstPageModule instance,
      Context context, SDSession session, BillingRepository billingRepository,
      ConnectionsRepo connectionsRepo) {
    return Preconditions.checkNotNull(instance.providePresenter(context, session, billingRepository, connectionsRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
