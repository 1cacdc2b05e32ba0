/*
 * Dagger module for the chat fragment. It builds four repositories and the chat presenter, all
 * under ChatScope. The ConnectionsRepo, RegistrationRepository, ChatRepository and LoginRepoImpl
 * bindings are all injected into providePresenter. AppDatabaseImpl reaches the presenter twice:
 * directly, and inside LoginRepoImpl. The ConnectionsRepo and LoginRepoImpl provider bodies repeat
 * those in MainFlowModule, but here they are scoped to ChatScope.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di

import android.content.Context
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.chat.ChatRepository
import com.telvotra.app.domain.chat.ChatRepositoryImpl
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.connections.ConnectionsRepoImpl
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import com.telvotra.app.ui.main_flow.fragments.chat.ChatContract
import com.telvotra.app.ui.main_flow.fragments.chat.ChatPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class ChatModule : ViewModule {
    /**
     * Bound by the interface type, so the presenter receives it as ConnectionsRepo.
     */
    @ChatScope @Provides internal fun provideConnectionsRepo(context: Context, serverAPI: ServerAPI, suspendServerAPI: SuspendServerAPI, session: SDSession): ConnectionsRepo = ConnectionsRepoImpl(context, serverAPI, suspendServerAPI, session)

    /**
     * RegistrationRepository is bound as its own class. Its constructor takes serverAPI first and
     * context last, unlike the other repositories here.
     */
    @ChatScope @Provides internal fun provideRegistration(serverAPI: ServerAPI, session: SDSession, context: Context): RegistrationRepository = RegistrationRepository(serverAPI, session, context)

    @ChatScope
    @Provides
    fun provideChatRepositoryImpl(context: Context, serverAPI: ServerAPI): ChatRepository {
        // Although the provider is named for the Impl, it returns the ChatRepository interface,
        // which is the type the presenter requests.
        return ChatRepositoryImpl(context, serverAPI)
    }

    @ChatScope @Provides internal fun provideLogin(context: Context, serverAPI: ServerAPI, appDatabase: AppDatabaseImpl, session: SDSession) = LoginRepoImpl(context, serverAPI, appDatabase, session)

    @ChatScope
    @Provides
    fun providePresenter(context: Context, session: SDSession, chatRepository: ChatRepository, registrationRepository: RegistrationRepository, connectionsRepo: ConnectionsRepo, appDatabase: AppDatabaseImpl, loginRepoImpl: LoginRepoImpl): ChatContract.Presenter {
        // The presenter takes appDatabase directly in addition to the copy held by loginRepoImpl.
        return ChatPresenterImpl(context, session, chatRepository, registrationRepository, connectionsRepo, appDatabase, loginRepoImpl)
    }
}
