/*
 * Dagger module for the main flow. It provides a LoginRepoImpl, a ConnectionsRepo and the main
 * activity presenter, all under MainFlowScope. The two repositories feed providePresenter.
 * InstagramRepo and BillingRepository must be bound elsewhere in the graph.
 */
package com.telvotra.app.ui.main_flow

import android.content.Context
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.connections.ConnectionsRepoImpl
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import dagger.Module
import dagger.Provides

@Module
class MainFlowModule : ViewModule {

    @MainFlowScope @Provides internal fun provideLogin(context: Context, serverAPI: ServerAPI, appDatabase: AppDatabaseImpl, session: SDSession) = LoginRepoImpl(context, serverAPI, appDatabase, session)
    /**
     * Bound by the ConnectionsRepo interface, so consumers must request the interface and not
     * ConnectionsRepoImpl.
     */
    @MainFlowScope @Provides internal fun provideConnectionsRepo(context: Context, serverAPI: ServerAPI, suspendServerAPI: SuspendServerAPI, session: SDSession): ConnectionsRepo = ConnectionsRepoImpl(context, serverAPI, suspendServerAPI, session)

    @MainFlowScope
    @Provides
    fun providePresenter(context: Context, connectionsRepo: ConnectionsRepo, session: SDSession, loginRepoImpl: LoginRepoImpl, instagramRepo: InstagramRepo, billingRepository: BillingRepository): MainContract.MainActivityPresenter {
        // The constructor order is context, session, login, connections, instagram, billing, which
        // differs from the parameter order above. Each argument has a distinct type, so a swapped
        // argument fails to compile.
        return MainActivityPresenterImpl(context, session, loginRepoImpl, connectionsRepo, instagramRepo, billingRepository)
    }
}
