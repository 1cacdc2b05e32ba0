/*
 * Produces a ProfileInfoContract.Presenter by drawing a Context, SDSession, BillingRepository and
 * InstagramRepo from providers and handing them to the module's providePresenter method. The
 * result goes through a null check, so a null from the module ends in a NullPointerException
 * carrying the @Provides message. create stores providers for repeated, on-demand builds, while
 * the proxy method serves callers that already hold the four dependencies.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileInfoModule_ProvidePresenterFactory implements Factory<ProfileInfoContract.Presenter> {
  private final ProfileInfoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<InstagramRepo> instagramRepoProvider;

  public ProfileInfoModule_ProvidePresenterFactory(ProfileInfoModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.instagramRepoProvider = instagramRepoProvider;
  }

  @Override
  public ProfileInfoContract.Presenter get() {
    // The lookups run in argument order on every get(), context first and instagramRepo last. If
    // one provider throws, the later ones and the module are not reached.
    return Preconditions.checkNotNull(
        module.providePresenter(contextProvider.get(), sessionProvider.get(), billingRepositoryProvider.get(), instagramRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileInfoModule_ProvidePresenterFactory create(ProfileInfoModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<InstagramRepo> instagramRepoProvider) {
    return new ProfileInfoModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, billingRepositoryProvider, instagramRepoProvider);
  }

  /**
   * Proxies {@link ProfileInfoModule#providePresenter(Context, SDSession, BillingRepository, InstagramRepo)}.
   */
  public static ProfileInfoContract.Presenter proxyProvidePresenter(ProfileInfoModule instance,
      Context context, SDSession session, BillingRepository billingRepository,
      InstagramRepo instagramRepo) {
    // No providers are involved here, so each argument is used exactly as passed; the null check
    // is the only added behavior.
    return Preconditions.checkNotNull(
        instance.providePresenter(context, session, billingRepository, instagramRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
