/*
 * Dagger module that builds the admirers screen's dependencies. It constructs a ConnectionsRepo
 * from the context, both server APIs and the session. Dagger then feeds that repository into the
 * presenter, together with the database and the billing repository. Both providers carry
 * @MyAdmirersScope, so each object is created once per component of that scope and shared within
 * it.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers.di

import android.content.Context

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.connections.ConnectionsRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersContract
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class MyAdmirersModule : ViewModule {

    @MyAdmirersScope
    @Provides
    internal fun provideConnectionsRepo(
        context: Context,
        serverAPI: ServerAPI,
        suspendServerAPI: SuspendServerAPI,
        session: SDSession
    ) : ConnectionsRepo {
        // Dagger resolves the ConnectionsRepo argument of providePresenter through this method, so
        // the presenter receives this scoped instance.
        return ConnectionsRepoImpl(context, serverAPI, suspendServerAPI,  session)
    }

    @MyAdmirersScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
        connectionsRepo: ConnectionsRepo,
        appDatabase: AppDatabaseImpl,
        billingRepository: BillingRepository
    ) : MyAdmirersContract.MyAdmirersPresenter {
        return MyAdmirersPresenterImpl(context, session, connectionsRepo, appDatabase, billingRepository)
    }
}
