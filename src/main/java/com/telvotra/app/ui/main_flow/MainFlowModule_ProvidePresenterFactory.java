/*
 * Assembles a MainContract.MainActivityPresenter from six dependencies: a Context, a
 * ConnectionsRepo, an SDSession, a LoginRepoImpl, an InstagramRepo and a BillingRepository. The
 * constructor stores the module and the six providers without calling them. get resolves all six,
 * passes them to MainFlowModule.providePresenter and returns the result once it has passed the
 * null check. Every dependency is fetched again on each get call, so one presenter request costs
 * six provider lookups, and any sharing of repos between presenters depends on how those providers
 * are scoped.
 */
package com.telvotra.app.ui.main_flow;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFlowModule_ProvidePresenterFactory implements Factory<MainContract.MainActivityPresenter> {
  private final MainFlowModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<LoginRepoImpl> loginRepoImplProvider;

  private final Provider<InstagramRepo> instagramRepoProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  public MainFlowModule_ProvidePresenterFactory(MainFlowModule module,
      Provider<Context> contextProvider, Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<SDSession> sessionProvider, Provider<LoginRepoImpl> loginRepoImplProvider,
      Provider<InstagramRepo> instagramRepoProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectionsRepoProvider = connectionsRepoProvider;
    this.sessionProvider = sessionProvider;
    this.loginRepoImplProvider = loginRepoImplProvider;
    this.instagramRepoProvider = instagramRepoProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public MainContract.MainActivityPresenter get() {
    // The argument order must match providePresenter's parameters: context, connections repo,
    // session, login repo, Instagram repo, billing repo. The providers are called in that same
    // order, so if one throws, the rest are never called.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get(), connectionsRepoProvider.get(), sessionProvider.get(), loginRepoImplProvider.get(), instagramRepoProvider.get(), billingRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainFlowModule_ProvidePresenterFactory create(MainFlowModule module,
      Provider<Context> contextProvider, Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<SDSession> sessionProvider, Provider<LoginRepoImpl> loginRepoImplProvider,
      Provider<InstagramRepo> instagramRepoProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new MainFlowModule_ProvidePresenterFactory(module, contextProvider, connectionsRepoProvider, sessionProvider, loginRepoImplProvider, instagramRepoProvider, billingRepositoryProvider);
  }

  /**
   * Skips the providers: the caller passes dependencies that already exist, and a null presenter
   * from the module still throws a NullPointerException.
   */
  public static MainContract.MainActivityPresenter proxyProvidePresenter(MainFlowModule instance,
      Context context, ConnectionsRepo connectionsRepo, SDSession session,
      LoginRepoImpl loginRepoImpl, InstagramRepo instagramRepo,
      BillingRepository billingRepository) {
    return Preconditions.checkNotNull(
        instance.providePresenter(context, connectionsRepo, session, loginRepoImpl, instagramRepo, billingRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
