/*
 * Dagger module that builds the user-detail presenter and the two repositories it depends on, all
 * tagged ProfileItemDetailScope so each scoped component holds one instance of each. When
 * providePresenter needs a ConnectionsRepo and a MatchesRepo, Dagger fills them from the other two
 * providers here. Context, SDSession, ServerAPI, SuspendServerAPI and BillingRepository are not
 * provided here, so the component using this module must get them from elsewhere.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail.di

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
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailContract
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class ProfileItemDetailModule : ViewModule {

    @ProfileItemDetailScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
        connectionsRepo: ConnectionsRepo,
        matchesRepo: MatchesRepo,
        billingRepository: BillingRepository
    ): UserModelDetailContract.Presenter {
        // Named arguments keep the mapping from depending on parameter order.
        return UserModelDetailPresenterImpl(
            context = context,
            session = session,
            connectionsRepo = connectionsRepo,
            matchesRepo = matchesRepo,
            billingRepository = billingRepository,
        )
    }

    /**
     * Binds the ConnectionsRepo interface to ConnectionsRepoImpl, so the presenter sees only the
     * interface; within one scoped component, every request receives the same instance.
     */
    @ProfileItemDetailScope
    @Provides
    internal fun provideConnectionsRepo(
        context: Context,
        serverAPI: ServerAPI,
        suspendServerAPI: SuspendServerAPI,
        session: SDSession
    ): ConnectionsRepo {
        return ConnectionsRepoImpl(
            context = context,
            serverAPI = serverAPI,
            suspendServerAPI = suspendServerAPI,
            session = session
        )
    }

    /**
     * Unlike the connections repo, this needs only the context and the blocking ServerAPI, with no
     * session or suspend API.
     */
    @ProfileItemDetailScope
    @Provides
    internal fun provideMatchesRepo(
        context: Context,
        serverAPI: ServerAPI
    ): MatchesRepo {
        return MatchesRepoImpl(
            context = context,
            serverAPI = serverAPI
        )
    }
}
