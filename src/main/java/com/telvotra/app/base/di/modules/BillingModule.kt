/*
 * Dagger module that builds the billing repository and the local cache it reads from, each created
 * once per AppScope component. The cache wraps the Room database from DbModule. The repository
 * combines that cache with the server API, the session and the context.
 */
package com.telvotra.app.base.di.modules

import android.content.Context

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.AppScope
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.billing.LocalCacheBillingClient
import com.telvotra.app.domain.billing.LocalCacheBillingClientImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI

import dagger.Module
import dagger.Provides

@Module
class BillingModule {

    @AppScope
    @Provides
    internal fun provideBillingRepo(
        context: Context,
        localCache: LocalCacheBillingClient,
        serverAPI: ServerAPI,
        session: SDSession,
    ): BillingRepository {
        return BillingRepository(context, localCache, serverAPI, session)
    }

    @AppScope
    @Provides
    internal fun provideBillingLocalCache(
        db: AppDatabaseImpl,
    ): LocalCacheBillingClient {
        // Returned as the interface type, so the repository depends only on
        // LocalCacheBillingClient and not on the Room-backed class.
        return LocalCacheBillingClientImpl(db)
    }
}
