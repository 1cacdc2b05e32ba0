/*
 * Supplies LoginStep2Contract.Presenter instances by passing a Context and a LoginRepoImpl from
 * their providers to LoginStep2Module.providePresenter. get resolves both providers on every call
 * and checks the module result for null before returning it. proxyProvidePresenter does the same
 * with arguments passed in directly.
 */
package com.telvotra.app.ui.login3.step2.di;

import android.content.Context;

import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.ui.login3.step2.LoginStep2Contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginStep2Module_ProvidePresenterFactory implements Factory<LoginStep2Contract.Presenter> {
  private final LoginStep2Module module;

  private final Provider<Context> contextProvider;

  private final Provider<LoginRepoImpl> loginRepoImplProvider;

  public LoginStep2Module_ProvidePresenterFactory(LoginStep2Module module,
      Provider<Context> contextProvider, Provider<LoginRepoImpl> loginRepoImplProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loginRepoImplProvider = loginRepoImplProvider;
  }

  @Override
  public LoginStep2Contract.Presenter get() {
    // Because loginRepoImplProvider.get runs here, a presenter request may also build a
    // LoginRepoImpl unless that provider keeps its value. A null from providePresenter raises a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get(), loginRepoImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginStep2Module_ProvidePresenterFactory create(LoginStep2Module module,
      Provider<Context> contextProvider, Provider<LoginRepoImpl> loginRepoImplProvider) {
    return new LoginStep2Module_ProvidePresenterFactory(module, contextProvider, loginRepoImplProvider);
  }

  public static LoginStep2Contract.Presenter proxyProvidePresenter(LoginStep2Module instance,
      Context context, LoginRepoImpl loginRepoImpl) {
    return Preconditions.checkNotNull(
        instance.providePresenter(context, loginRepoImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
