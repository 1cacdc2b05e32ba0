/*
 * Supplies the edit-profile presenter by calling EditProfileModule.providePresenter with six
 * dependencies drawn from stored providers. The factory is itself a Provider of
 * EditProfileContract.Presenter, which is the type that EditProfileFragment_MembersInjector takes.
 * Each get() resolves the context, session, registration repository, login repository, billing
 * repository and Instagram repository in that order, then refuses a null result.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditProfileModule_ProvidePresenterFactory implements Factory<EditProfileContract.Presenter> {
  private final EditProfileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<LoginRepoImpl> loginRepoImplProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<InstagramRepo> instagramRepoProvider;

  /**
   * The LoginRepoImpl and RegistrationRepository providers have the same result types as the other
   * two factories in this package. The order of constructor parameters fixes which provider fills
   * which module argument.
   */
  public EditProfileModule_ProvidePresenterFactory(EditProfileModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<LoginRepoImpl> loginRepoImplProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.loginRepoImplProvider = loginRepoImplProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.instagramRepoProvider = instagramRepoProvider;
  }

  @Override
  public EditProfileContract.Presenter get() {
    // A provider that throws aborts the whole call before the module is reached. A null from the
    // module becomes a NullPointerException with the fixed message, so a null presenter never
    // reaches the caller.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sessionProvider.get(), registrationRepositoryProvider.get(), loginRepoImplProvider.get(), billingRepositoryProvider.get(), instagramRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EditProfileModule_ProvidePresenterFactory create(EditProfileModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<LoginRepoImpl> loginRepoImplProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    return new EditProfileModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, registrationRepositoryProvider, loginRepoImplProvider, billingRepositoryProvider, instagramRepoProvider);
  }

  /**
   * Makes the same module call with the same null check as get(), but the caller supplies the
   * dependencies directly instead of through providers.
   */
  public static EditProfileContract.Presenter proxyProvidePresenter(EditProfileModule instance,
      Context context, SDSession session, RegistrationRepository registrationRepository,
      LoginRepoImpl loginRepoImpl, BillingRepository billingRepository,
      InstagramRepo instagramRepo) {
    return Preconditions.checkNotNull(instance.providePresenter(context, session, registrationRepository, loginRepoImpl, billingRepository, instagramRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
