/*
 * Creates a MyMatchesContract.Presenter, the type that MyMatchesFragment_MembersInjector assigns,
 * by passing six dependencies (Context, SDSession, MatchesRepo, AppDatabaseImpl, BillingRepository
 * and LoginRepoImpl) to the module's providePresenter method. The MatchesRepo and LoginRepoImpl
 * providers can be the ProvideMatchesRepo and ProvideLogin factories, since those implement
 * Factory of the same types. In that case one presenter request sets off further module calls. A
 * null from providePresenter raises a NullPointerException instead of being returned.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyMatchesModule_ProvidePresenterFactory implements Factory<MyMatchesContract.Presenter> {
  private final MyMatchesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<MatchesRepo> matchesRepoProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<LoginRepoImpl> loginRepoImplProvider;

  public MyMatchesModule_ProvidePresenterFactory(MyMatchesModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<MatchesRepo> matchesRepoProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<LoginRepoImpl> loginRepoImplProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.matchesRepoProvider = matchesRepoProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.loginRepoImplProvider = loginRepoImplProvider;
  }

  @Override
  public MyMatchesContract.Presenter get() {
    // The six provider lookups run in argument order on each call, context first and loginRepoImpl
    // last. An exception from any lookup stops the chain before the module is called, and nothing
    // is cached between calls.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get(), sessionProvider.get(), matchesRepoProvider.get(), appDatabaseProvider.get(), billingRepositoryProvider.get(), loginRepoImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each provider is stored as given. The pairing of provider to parameter is fixed by type,
   * because no two of the six share a type.
   */
  public static MyMatchesModule_ProvidePresenterFactory create(MyMatchesModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<MatchesRepo> matchesRepoProvider, Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<LoginRepoImpl> loginRepoImplProvider) {
    return new MyMatchesModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, matchesRepoProvider, appDatabaseProvider, billingRepositoryProvider, loginRepoImplProvider);
  }

  /**
   * Proxies {@link MyMatchesModule#providePresenter(Context, SDSession, MatchesRepo, AppDatabaseImpl, BillingRepository, LoginRepoImpl)}.
   */
  public static MyMatchesContract.Presenter proxyProvidePresenter(MyMatchesModule instance,
      Context context, SDSession session, MatchesRepo matchesRepo, AppDatabaseImpl appDatabase,
      BillingRepository billingRepository, LoginRepoImpl loginRepoImpl) {
    // For callers holding concrete dependencies: the module is called directly with no provider
    // lookups, and only the null check is kept.
    return Preconditions.checkNotNull(
        instance.providePresenter(context, session, matchesRepo, appDatabase, billingRepository, loginRepoImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
