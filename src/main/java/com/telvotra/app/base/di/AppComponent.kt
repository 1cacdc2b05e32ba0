/*
 * Dagger component built from six modules under AppScope; its one method fills a
 * ComponentsHolder's injected members. App builds a new component and holder each time the server
 * setting is updated.
 */
package com.telvotra.app.base.di

import com.telvotra.app.base.di.modules.BillingModule
import com.telvotra.app.base.di.modules.DbModule
import com.telvotra.app.base.di.modules.NetworkModule
import com.telvotra.app.base.di.modules.SessionModule
import com.telvotra.app.base.di.modules.TermsPrivacyModule

import dagger.Component

@AppScope
@Component(
    modules = [
        AppModule::class,
        NetworkModule::class,
        DbModule::class,
        SessionModule::class,
        BillingModule::class,
        TermsPrivacyModule::class
    ]
)
interface AppComponent {
    fun injectComponentsHolder(componentsHolder: ComponentsHolder)
}
