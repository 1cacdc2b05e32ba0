/*
 * Dagger module for the preferences screen that builds a RegistrationRepository and the presenter
 * inside MyPrefsScope. Because both providers share the scope, the presenter receives the same
 * scoped registration repository that this module creates. Context, session, server API and the
 * preferences and billing repositories must come from a parent component.
 */
package com.telvotra.app.ui.preferences.my_preferences.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.preferences.MyPreferencesRepository
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesContract
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class MyPrefsModule : ViewModule {
    @Provides
    @MyPrefsScope
    internal fun provideRegistration(
            serverAPI: ServerAPI,
            session: SDSession,
            context: Context): RegistrationRepository = RegistrationRepository(serverAPI, session, context)

    /**
     * Constructor arguments are reordered here: the registration repository goes before the
     * session, unlike the parameter order above.
     */
    @Provides
    @MyPrefsScope
    fun providePresenter(
        context: Context,
        myPreferencesRepository: MyPreferencesRepository,
        session: SDSession,
        registrationRepository: RegistrationRepository,
        billingRepository: BillingRepository
    ): MyPreferencesContract.Presenter = MyPreferencesPresenterImpl(context, myPreferencesRepository,
        registrationRepository, session, billingRepository)
}
