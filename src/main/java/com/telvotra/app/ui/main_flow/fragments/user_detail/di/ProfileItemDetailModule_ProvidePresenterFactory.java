/*
 * Assembles a UserModelDetailContract.Presenter from a Context, an SDSession, a ConnectionsRepo, a
 * MatchesRepo and a BillingRepository. get() resolves all five providers on each call and hands
 * the values to ProfileItemDetailModule.providePresenter. proxyProvidePresenter does the same with
 * values the caller already holds. Both refuse a null presenter.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileItemDetailModule_ProvidePresenterFactory implements Factory<UserModelDetailContract.Presenter> {
  private final ProfileItemDetailModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  private final Provider<MatchesRepo> matchesRepoProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  /**
   * Only stores the providers without calling them, so building this factory does not trigger
   * creation of the session or of any repository.
   */
  public ProfileItemDetailModule_ProvidePresenterFactory(ProfileItemDetailModule module,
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
  public UserModelDetailContract.Presenter get() {
    // Arguments evaluate left to right, so the context, session, connections repo, matches repo
    // and billing repository are fetched in that order before the module runs. An exception from
    // one provider stops the chain before the later providers are asked. A null presenter makes
    // checkNotNull throw a NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sessionProvider.get(), connectionsRepoProvider.get(), matchesRepoProvider.get(), billingRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileItemDetailModule_ProvidePresenterFactory create(
      ProfileItemDetailModule module, Provider<Context> contextProvider,
      Provider<SDSession> sessionProvider, Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<MatchesRepo> matchesRepoProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new ProfileItemDetailModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, connectionsRepoProvider, matchesRepoProvider, billingRepositoryProvider);
  }

  /**
   * The arguments are passed to providePresenter unchanged and in the same order, and the result
   * is checked for null the same way as in get().
   */
  public static UserModelDetailContract.Presenter proxyProvidePresenter(
      ProfileItemDetailModule instance, Context context, SDSession session,
      ConnectionsRepo connectionsRepo, MatchesRepo matchesRepo,
      BillingRepository billingRepository) {
    return Preconditions.checkNotNull(instance.providePresenter(context, session, connectionsRepo, matchesRepo, billingRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
