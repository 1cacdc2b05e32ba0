/*
 * Assembles the registration-flow presenter from seven dependencies: a Context, a
 * RegistrationRepository, an SDSession, an InvitationsRepositoryImpl, one further repository, a
 * BillingRepository and a LoginRepoImpl. Each get() resolves all seven providers and passes them
 * to RegFLowModule.providePresenter, which does the construction. The factory keeps no state
 * beside the module and the providers. The registration, invitations and login types match what
 * sibling factories in this package return, so a change to one of those return types needs the
 * matching provider field here updated too.
 */
package com.telvotra.app.ui.reg_flow.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.invites.InvitationsRepositoryImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.reg_flow.RegFlowContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegFLowModule_ProvidePresenterFactory implements Factory<RegFlowContract.Presenter> {
    private final RegFLowModule module;

    private final Provider<Context> contextProvider;

    private final Provider<RegistrationRepository> registrationRepositoryProvider;

    private final Provider<SDSession> sessionProvider;

    /**
     * Declared with the concrete class, matching the return type of the invitations factory in
     * this package.
     */
    private final Provider<InvitationsRepositoryImpl> invitationsRepositoryImplProvider;

    private final Provider<InstagramRepo> instagramRepoProvider;

    private final Provider<BillingRepository> billingRepositoryProvider;

    /**
     * Also the concrete class, matching the return type of the login factory in this package.
     */
    private final Provider<LoginRepoImpl> loginRepoImplProvider;

    /**
     * The arguments must follow this order because create() forwards them positionally. Each
     * provider has a distinct generic type, so a mismatch fails at compile time rather than at run
     * time.
     */
    public RegFLowModule_ProvidePresenterFactory(RegFLowModule module,
                                                 Provider<Context> contextProvider,
                                                 Provider<RegistrationRepository> registrationRepositoryProvider,
                                                 Provider<SDSession> sessionProvider, Provider<InvitationsRepositoryImpl> invitationsRepositoryImplProvider, Provider<InstagramRepo> instagramRepoProvider, Provider<BillingRepository> billingRepositoryProvider, Provider<LoginRepoImpl> loginRepoImplProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.registrationRepositoryProvider = registrationRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.invitationsRepositoryImplProvider = invitationsRepositoryImplProvider;
        this.instagramRepoProvider = instagramRepoProvider;
        this.billingRepositoryProvider = billingRepositoryProvider;
        this.loginRepoImplProvider = loginRepoImplProvider;
    }

    @Override
    public RegFlowContract.Presenter get() {
        // Providers are queried in the listed order. For example, if the billing provider throws,
        // the context, registration, session, invitations and fourth-repository providers have
        // already run, but the login provider and the module have not. A null presenter is
        // rejected with the message below.
        return Preconditions.checkNotNull(
                module.providePresenter(contextProvider.get(),
                        registrationRepositoryProvider.get(),
                        sessionProvider.get(),
                        invitationsRepositoryImplProvider.get(),
                        instagramRepoProvider.get(),
                        billingRepositoryProvider.get(),
                        loginRepoImplProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a fresh factory on each call, with no caching. The providers passed in are shared by
     * reference with any other factory built from them.
     */
    public static RegFLowModule_ProvidePresenterFactory create(RegFLowModule module,
                                                               Provider<Context> contextProvider,
                                                               Provider<RegistrationRepository> registrationRepositoryProvider,
                                                               Provider<SDSession> sessionProvider,
                                                               Provider<InvitationsRepositoryImpl> invitationsRepositoryImplProvider,
                                                               Provider<InstagramRepo> instagramRepoProvider,
                                                               Provider<BillingRepository> billingRepositoryProvider,
                                                               Provider<LoginRepoImpl> loginRepoImplProvider) {

        return new RegFLowModule_ProvidePresenterFactory(module, contextProvider, registrationRepositoryProvider, sessionProvider, invitationsRepositoryImplProvider, instagramRepoProvider, billingRepositoryProvider, loginRepoImplProvider);

    }

    /**
     * Static path taking all seven ready values, with parameters in the same order get() uses. It
     * skips every provider but still rejects a null presenter.
     */
    public static RegFlowContract.Presenter proxyProvidePresenter(RegFLowModule instance,
                                                                  Context context,
                                                                  RegistrationRepository registrationRepository,
                                                                  SDSession sdSession,
                                                                  InvitationsRepositoryImpl invitationsRepository,
                                                                  InstagramRepo instagramRepo,
                                                                  BillingRepository billingRepository,
                                                                  LoginRepoImpl loginRepoImpl) {
        return Preconditions.checkNotNull(instance.providePresenter(
                context, registrationRepository, sdSession, invitationsRepository, instagramRepo, billingRepository, loginRepoImpl),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
