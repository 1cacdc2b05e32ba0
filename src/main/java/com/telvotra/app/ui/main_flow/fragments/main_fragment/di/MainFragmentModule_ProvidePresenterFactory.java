/*
 * Assembles the main-screen presenter from five dependencies: a Context, an SDSession, a
 * ConnectionsRepo, a MatchesRepo and a BillingRepository. get() pulls one value from each provider
 * and passes them through the static proxyProvidePresenter to the module's providePresenter, whose
 * result must be non-null. The ConnectionsRepo and MatchesRepo types are the ones the other
 * MainFragmentModule factories in this package return.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragmentContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFragmentModule_ProvidePresenterFactory implements Factory<MainFragmentContract.Presenter> {
  private final MainFragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  private final Provider<MatchesRepo> matchesRepoProvider;

  /**
   * No factory in this package produces a BillingRepository; it arrives only through this
   * provider.
   */
  private final Provider<BillingRepository> billingRepositoryProvider;

  public MainFragmentModule_ProvidePresenterFactory(MainFragmentModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<MatchesRepo> matchesRepoProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.connectionsRepoProvider = connectionsRepoProvider;
    this.matchesRepoProvider = matchesRepoProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public MainFragmentContract.Presenter get() {
    // Each get() call queries every provider once, in parameter order: context, session,
    // connections, matches, billing.
    return proxyProvidePresenter(module, contextProvider.get(), sessionProvider.get(), connectionsRepoProvider.get(), matchesRepoProvider.get(), billingRepositoryProvider.get());
  }

  public static MainFragmentModule_ProvidePresenterFactory create(MainFragmentModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<MatchesRepo> matchesRepoProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new MainFragmentModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, connectionsRepoProvider, matchesRepoProvider, billingRepositoryProvider);
  }

  public static MainFragmentContract.Presenter proxyProvidePresenter(MainFragmentModule instance,
      Context context, SDSession session, ConnectionsRepo connectionsRepo,
      MatchesRepo matchesRepo, BillingRepository billingRepo) {
    // A null from providePresenter makes this throw a NullPointerException with the message below,
    // so no null presenter is returned.
    return Preconditions.checkNotNull(instance.providePresenter(context, session, connectionsRepo, matchesRepo, billingRepo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
