/*
 * Dagger module for the main fragment's dependencies, each bound to MainFragmentScope. The two
 * repository providers build their implementations from the context, the server APIs and the
 * session. The presenter provider then receives those repositories, plus billing, as parameters.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.connections.ConnectionsRepoImpl
import com.telvotra.app.domain.matches.MatchesRepo
import com.telvotra.app.domain.matches.MatchesRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragmentContract
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragmentPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class MainFragmentModule : ViewModule {

    /**
     * The connections repository uses both the callback-style ServerAPI and the SuspendServerAPI,
     * along with the session.
     */
    @MainFragmentScope
    @Provides
    internal fun provideConnectionsRepo(
        context: Context,
        serverAPI: ServerAPI,
        suspendServerAPI: SuspendServerAPI,
        session: SDSession
    ): ConnectionsRepo = ConnectionsRepoImpl(context, serverAPI, suspendServerAPI, session)

    /**
     * The matches repository needs only the context and the callback-style ServerAPI.
     */
    @MainFragmentScope
    @Provides
    internal fun provideMatchesRepo(
        context: Context,
        serverAPI: ServerAPI
    ): MatchesRepo = MatchesRepoImpl(context, serverAPI)

    /**
     * Exposes the presenter only through MainFragmentContract.Presenter, so injection sites see
     * the contract type.
     */
    @MainFragmentScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
        connectionsRepo: ConnectionsRepo,
        matchesRepo: MatchesRepo,
        billingRepository: BillingRepository
    ): MainFragmentContract.Presenter = MainFragmentPresenterImpl(
        context,
        session,
        connectionsRepo,
        matchesRepo,
        billingRepository
    )
}
