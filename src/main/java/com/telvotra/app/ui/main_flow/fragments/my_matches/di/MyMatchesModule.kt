/*
 * Supplies the My Matches screen's dependencies. A MatchesRepoImpl and a LoginRepoImpl are built
 * from the context, server API, database and session, then passed into MyMatchesPresenterImpl
 * together with a billing repository. All three bindings carry MyMatchesScope, so within one
 * MyMatchesComponent the presenter gets the same repository instances as any other consumer in
 * that component.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches.di

import android.content.Context

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.matches.MatchesRepo
import com.telvotra.app.domain.matches.MatchesRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesContract
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class MyMatchesModule : ViewModule{

    /**
     * Bound to the MatchesRepo interface, so consumers must ask for MatchesRepo, and
     * providePresenter receives this scoped instance.
     */
    @MyMatchesScope
    @Provides
    internal fun provideMatchesRepo(context : Context, serverAPI: ServerAPI): MatchesRepo =
        MatchesRepoImpl(context = context, serverAPI = serverAPI)

    /**
     * Returns the concrete LoginRepoImpl, so consumers must ask for LoginRepoImpl rather than an
     * interface.
     */
    @MyMatchesScope
    @Provides
    internal fun provideLogin(context : Context, serverAPI: ServerAPI,appDatabase: AppDatabaseImpl, session: SDSession): LoginRepoImpl =
        LoginRepoImpl(context = context, serverAPI = serverAPI, appDatabase = appDatabase, session = session)

    /**
     * Builds the presenter from the scoped MatchesRepo and LoginRepoImpl above.
     */
    @MyMatchesScope
    @Provides
    fun providePresenter(context : Context,session: SDSession, matchesRepo: MatchesRepo,appDatabase: AppDatabaseImpl,
                                  billingRepository: BillingRepository,loginRepoImpl: LoginRepoImpl): MyMatchesContract.Presenter =
        MyMatchesPresenterImpl(context = context, session = session, matchesRepo = matchesRepo,appDatabase = appDatabase, billingRepository = billingRepository, loginRepo = loginRepoImpl)
}
