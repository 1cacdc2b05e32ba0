/*
 * Dagger module that builds the conditions screen's presenter inside ConditionsScope from the
 * context, session and billing repository it is given.
 */
package com.telvotra.app.ui.preferences.conditions.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.preferences.conditions.ConditionsContract
import com.telvotra.app.ui.preferences.conditions.ConditionsPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class ConditionsModule : ViewModule {
    /**
     * Scoped, so each ConditionsScope component supplies the same presenter instance every time it
     * is injected.
     */
    @Provides
    @ConditionsScope
    fun providePresenter(
        context: Context,
        session: SDSession,
        billingRepository: BillingRepository
    ): ConditionsContract.Presenter = ConditionsPresenterImpl(context, session, billingRepository)
}
