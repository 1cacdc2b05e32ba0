/*
 * Dagger module that builds the Get Help screen's presenter and the three repositories it depends
 * on, all under GetHelpScope so each is created once per scope instance. Context, ServerAPI,
 * SuspendServerAPI and SDSession come from the enclosing graph, and providePresenter takes the
 * other three provisions as parameters, so Dagger resolves them first.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.connections.ConnectionsRepoImpl
import com.telvotra.app.domain.get_help.GetHelpRepositoryImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpContract
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class GetHelpModule : ViewModule {
    /**
     * The repository is exposed as the ConnectionsRepo interface, and it is the only provision
     * here that uses SuspendServerAPI.
     */
    @GetHelpScope
    @Provides
    internal fun provideConnectionsRepo(
            context: Context,
            serverAPI: ServerAPI,
            suspendServerAPI: SuspendServerAPI,
            session: SDSession): ConnectionsRepo {
        return ConnectionsRepoImpl(context, serverAPI, suspendServerAPI, session)
    }

    @GetHelpScope
    @Provides
    internal fun provideRegistration(
            serverAPI: ServerAPI,
            session: SDSession,
            context: Context) =
            RegistrationRepository(serverAPI, session, context)

    /**
     * Returns the concrete GetHelpRepositoryImpl type, so consumers must ask for that class rather
     * than an interface.
     */
    @GetHelpScope
    @Provides
    internal fun provideGetHelpRepositoryImpl(
            serverAPI: ServerAPI
    ) = GetHelpRepositoryImpl(serverAPI)

    @GetHelpScope
    @Provides
    fun providePresenter(
            context: Context,
            registrationRepository: RegistrationRepository,
            session: SDSession,
            getHelpRepositoryImpl: GetHelpRepositoryImpl,
            connectionsRepo: ConnectionsRepo): GetHelpContract.GetHelpPresenter =
            GetHelpPresenterImpl(context, registrationRepository, session, getHelpRepositoryImpl, connectionsRepo)
}
