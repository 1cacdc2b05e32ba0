/*
 * Dagger module for the first page. It builds the presenter from the context, session, billing
 * repository and a connections repository, and it provides that repository itself from both server
 * API clients and the session.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.connections.ConnectionsRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPagePresenterImpl

import dagger.Module
import dagger.Provides

@Module
class FirstPageModule : ViewModule {

    @FirstPageScope
    @Provides
    fun providePresenter(context: Context, session: SDSession, billingRepository: BillingRepository, connectionsRepo: ConnectionsRepo): FirstPageContract.Presenter {
        // The constructor takes connectionsRepo before billingRepository, the reverse of this
        // method's parameter order.
        return FirstPagePresenterImpl(context, session, connectionsRepo, billingRepository)
    }

    /**
     * This provider is scoped like the presenter, so within one FirstPageScope the presenter and
     * any other consumer share a single ConnectionsRepo.
     */
    @FirstPageScope
    @Provides
    internal fun provideConnectionsRepo(
        context: Context,
        serverAPI: ServerAPI,
        suspendServerAPI: SuspendServerAPI,
        session: SDSession
    ): ConnectionsRepo {
        // The repository receives both the callback-style and the suspending server API.
        return ConnectionsRepoImpl(context, serverAPI, suspendServerAPI, session)
    }
}
