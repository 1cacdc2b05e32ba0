/*
 * Dagger factory for the first login step's presenter. get() resolves a Context, a LoginRepoImpl,
 * an SDSession and a BillingRepository, in that order, and passes them to
 * LoginStep1Module.providePresenter. proxyProvidePresenter takes the four values directly. A null
 * presenter from the module becomes a NullPointerException with the fixed message.
 */
package com.telvotra.app.ui.login3.step1.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.login3.step1.LoginStep1Contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginStep1Module_ProvidePresenterFactory implements Factory<LoginStep1Contract.Presenter> {
  private final LoginStep1Module module;

  private final Provider<Context> contextProvider;

  /**
   * Typed as the concrete LoginRepoImpl, the same type the provideLogin$app_telvoTraRelease
   * factory in this package returns.
   */
  private final Provider<LoginRepoImpl> loginRepoImplProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  public LoginStep1Module_ProvidePresenterFactory(LoginStep1Module module,
      Provider<Context> contextProvider, Provider<LoginRepoImpl> loginRepoImplProvider,
      Provider<SDSession> sessionProvider, Provider<BillingRepository> billingRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loginRepoImplProvider = loginRepoImplProvider;
    this.sessionProvider = sessionProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public LoginStep1Contract.Presenter get() {
    // If the LoginRepoImpl comes from that factory, the session provider is asked twice per
    // presenter, once for the repo and once here. Both see the same session only if the provider
    // returns a shared instance. A throw from an earlier provider stops the later ones from being
    // asked.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), loginRepoImplProvider.get(), sessionProvider.get(), billingRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginStep1Module_ProvidePresenterFactory create(LoginStep1Module module,
      Provider<Context> contextProvider, Provider<LoginRepoImpl> loginRepoImplProvider,
      Provider<SDSession> sessionProvider, Provider<BillingRepository> billingRepositoryProvider) {
    return new LoginStep1Module_ProvidePresenterFactory(module, contextProvider, loginRepoImplProvider, sessionProvider, billingRepositoryProvider);
  }

  public static LoginStep1Contract.Presenter proxyProvidePresenter(LoginStep1Module instance,
      Context context, LoginRepoImpl loginRepoImpl, SDSession session,
      BillingRepository billingRepository) {
    return Preconditions.checkNotNull(instance.providePresenter(context, loginRepoImpl, session, billingRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
