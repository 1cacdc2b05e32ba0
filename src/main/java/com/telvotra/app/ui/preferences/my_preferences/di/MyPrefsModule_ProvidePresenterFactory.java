/*
 * Supplies the my-preferences presenter to Dagger by resolving five dependencies from providers
 * and passing them to MyPrefsModule.providePresenter. The constructor and create() only capture
 * the module and the providers. Every get() asks each provider again, so whether the presenter
 * shares repositories with other objects depends on how those providers behave.
 * proxyProvidePresenter runs the same module call and null check with values supplied directly.
 */
package com.telvotra.app.ui.preferences.my_preferences.di;

import android.content.Context;

import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.preferences.MyPreferencesRepository;
import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyPrefsModule_ProvidePresenterFactory implements Factory<MyPreferencesContract.Presenter> {
    private final MyPrefsModule module;

    private final Provider<Context> contextProvider;

    private final Provider<MyPreferencesRepository> myPreferencesRepositoryProvider;

    private final Provider<SDSession> sessionProvider;

    private final Provider<RegistrationRepository> registrationRepositoryProvider;

    private final Provider<BillingRepository> billingRepositoryProvider;

    /**
     * Each provider is stored unchanged and none is invoked here, so building the factory requests
     * no dependencies. Each provider has a distinct generic type, so passing them in the wrong
     * order fails to compile.
     */
    public MyPrefsModule_ProvidePresenterFactory(MyPrefsModule module,
                                                 Provider<Context> contextProvider, Provider<MyPreferencesRepository> myPreferencesRepositoryProvider, Provider<SDSession> sessionProvider, Provider<RegistrationRepository> registrationRepositoryProvider, Provider<BillingRepository> billingRepositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.myPreferencesRepositoryProvider = myPreferencesRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.registrationRepositoryProvider = registrationRepositoryProvider;
        this.billingRepositoryProvider = billingRepositoryProvider;
    }

    @Override
    public MyPreferencesContract.Presenter get() {
        // The providers are queried left to right: context, preferences repository, session,
        // registration repository, billing. If any of them throws, the module method is never
        // reached. A null from providePresenter raises NullPointerException carrying the message
        // below.
        return Preconditions.checkNotNull(
                module.providePresenter(
                        contextProvider.get(), myPreferencesRepositoryProvider.get(),
                        sessionProvider.get(), registrationRepositoryProvider.get(), billingRepositoryProvider.get())
                , "Cannot return null from a non-@Nullable @Provides method");

    }

    /**
     * Returns a new factory on each call. Two create() calls with the same providers give two
     * independent factories that share only those providers and the module.
     */
    public static MyPrefsModule_ProvidePresenterFactory create(MyPrefsModule module,
                                                               Provider<Context> contextProvider,
                                                               Provider<MyPreferencesRepository> myPreferencesRepositoryProvider,
                                                               Provider<SDSession> sessionProvider,
                                                               Provider<RegistrationRepository> registrationRepositoryProvider,
                                                               Provider<BillingRepository> billingRepositoryProvider) {

        return new MyPrefsModule_ProvidePresenterFactory(module, contextProvider, myPreferencesRepositoryProvider, sessionProvider, registrationRepositoryProvider, billingRepositoryProvider);

    }

    /**
     * For callers that already hold the five values. It skips every provider but keeps the rule
     * that the module may not return null, and the parameters follow the same order as the
     * provider calls in get().
     */
    public static MyPreferencesContract.Presenter proxyProvidePresenter(MyPrefsModule instance,
                                                                        Context context, MyPreferencesRepository myPreferencesRepository,
                                                                        SDSession sdSession, RegistrationRepository registrationRepository, BillingRepository billingRepository) {
        return Preconditions.checkNotNull(instance.providePresenter(
                context, myPreferencesRepository, sdSession, registrationRepository, billingRepository),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
