/*
 * Turns five providers into one admirers presenter through MyAdmirersModule.providePresenter. The
 * constructor and create only store the providers, so no dependency is resolved until get() runs.
 * The static proxy method covers callers that resolve the dependencies themselves.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the admirers presenter from context, session, ConnectionsRepo, AppDatabaseImpl and BillingRepository.
 * Nothing is cached here, so each get() also calls connectionsRepoProvider.get() once.
 */
public final class MyAdmirersModule_ProvidePresenterFactory
    implements Factory<MyAdmirersContract.MyAdmirersPresenter> {
  /**
   * Module instance that does the construction; the factory only gathers its arguments.
   */
  private final MyAdmirersModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  /**
   * Resolved fresh on each get(); whether the presenter shares one repository with other consumers
   * depends on what this provider returns.
   */
  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  /**
   * Last dependency resolved in get(), so a failure in any earlier provider means this one is
   * never called.
   */
  private final Provider<BillingRepository> billingRepositoryProvider;

  /**
   * Each Provider is stored as is with no null check, so a null provider only fails when get()
   * calls it.
   */
  public MyAdmirersModule_ProvidePresenterFactory(
      MyAdmirersModule module,
      Provider<Context> contextProvider,
      Provider<SDSession> sessionProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.connectionsRepoProvider = connectionsRepoProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public MyAdmirersContract.MyAdmirersPresenter get() {
    // All five providers run in argument order before providePresenter. An exception from any of
    // them propagates and no presenter is built; a null presenter throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePresenter(
            contextProvider.get(),
            sessionProvider.get(),
            connectionsRepoProvider.get(),
            appDatabaseProvider.get(),
            billingRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; it resolves nothing and keeps the same six-argument
   * order.
   */
  public static MyAdmirersModule_ProvidePresenterFactory create(
      MyAdmirersModule module,
      Provider<Context> contextProvider,
      Provider<SDSession> sessionProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new MyAdmirersModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, connectionsRepoProvider, appDatabaseProvider, billingRepositoryProvider);
  }

  /**
   * Same null check for callers that already hold all five dependencies, bypassing the providers.
   */
  public static MyAdmirersContract.MyAdmirersPresenter proxyProvidePresenter(
      MyAdmirersModule instance, Context context, SDSession session, ConnectionsRepo connectionsRepo,
      AppDatabaseImpl appDatabase, BillingRepository billingRepository) {
    // Passes the five values straight through in the order context, session, connectionsRepo,
    // appDatabase, billingRepository. A null presenter throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        instance.providePresenter(context, session, connectionsRepo, appDatabase, billingRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
