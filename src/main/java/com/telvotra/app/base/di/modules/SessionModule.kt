/*
 * Dagger module that builds the session and the two repositories it depends on. The ads and
 * Instagram repositories each take the context and ServerAPI. SDSessionImpl receives both, so
 * Dagger resolves them before creating the session. All three are single AppScope instances, and
 * BillingModule receives this same session.
 */
package com.telvotra.app.base.di.modules

import android.content.Context

import com.telvotra.app.base.di.AppScope
import com.telvotra.app.domain.ads.AdsRepo
import com.telvotra.app.domain.ads.AdsRepoImpl
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.instagram.InstagramRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.session.SDSessionImpl
import com.telvotra.app.network.ServerAPI

import dagger.Module
import dagger.Provides

@Module
class SessionModule {

    @AppScope
    @Provides
    fun provideInstagramRepoImpl(
        context: Context,
        serverAPI: ServerAPI,
    ): InstagramRepo {
        return InstagramRepoImpl(context, serverAPI)
    }

    @AppScope
    @Provides
    internal fun provideAdsRepo(
        context: Context,
        serverAPI: ServerAPI,
    ): AdsRepo {
        return AdsRepoImpl(context, serverAPI)
    }

    @AppScope
    @Provides
    internal fun provideSession(
        context: Context,
        adsRepo: AdsRepo,
        instagramRepo: InstagramRepo,
    ): SDSession {
        return SDSessionImpl(context, adsRepo, instagramRepo)
    }
}
