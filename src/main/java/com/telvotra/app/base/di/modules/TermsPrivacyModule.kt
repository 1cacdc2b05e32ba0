/*
 * Dagger module that provides the terms-and-privacy component and the preferences repository. The
 * terms component needs only the context. The preferences repository combines the server API with
 * the Room database from DbModule, the same instance the billing cache uses.
 */
package com.telvotra.app.base.di.modules

import android.content.Context

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.AppScope
import com.telvotra.app.domain.preferences.MyPreferencesRepository
import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacy
import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacyImpl
import com.telvotra.app.network.ServerAPI

import dagger.Module
import dagger.Provides

@Module
class TermsPrivacyModule {
    @AppScope
    @Provides
    internal fun provideTermsPrivacy(
        context: Context,
    ): SDATermsAndPrivacy {
        return SDATermsAndPrivacyImpl(context)
    }

    @AppScope
    @Provides
    internal fun provideMyPreferencesImpl(
        serverAPI: ServerAPI,
        appDatabase: AppDatabaseImpl
    ): MyPreferencesRepository {
        // This is bound as the concrete class, so injection sites must request
        // MyPreferencesRepository itself.
        return MyPreferencesRepository(serverAPI, appDatabase)
    }
}
