/*
 * Dagger module that builds the registration-flow presenter and three of the repositories it
 * receives. Each provider is marked RegFlowScope, so one instance is shared within that scope. The
 * repository providers draw the server API, session, context and app database from the surrounding
 * graph. providePresenter combines those scoped repositories with an InstagramRepo and a
 * BillingRepository, which this module does not provide.
 */
package com.telvotra.app.ui.reg_flow.di

import android.content.Context
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.invites.InvitationsRepositoryImpl
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.reg_flow.RegFlowContract
import com.telvotra.app.ui.reg_flow.RegFlowPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class RegFLowModule : ViewModule {
    /**
     * The presenter built below receives this same scoped RegistrationRepository instance.
     */
    @RegFlowScope
    @Provides
    internal fun provideRegistration(serverAPI: ServerAPI, session: SDSession, context: Context): RegistrationRepository =
        RegistrationRepository(serverAPI, session, context)

    @RegFlowScope
    @Provides
    internal fun provideInvitations(serverAPI: ServerAPI, session: SDSession): InvitationsRepositoryImpl =
        InvitationsRepositoryImpl(serverAPI, session)


    /**
     * Unlike the other repositories here, the login repository also needs the app database.
     */
    @RegFlowScope
    @Provides
    internal fun provideLogin(context: Context, serverAPI: ServerAPI, appDatabase: AppDatabaseImpl, session: SDSession): LoginRepoImpl =
        LoginRepoImpl(context, serverAPI, appDatabase, session)

    @RegFlowScope
    @Provides
    fun providePresenter(
        context: Context,
        registrationRepository: RegistrationRepository,
        session: SDSession,
        invitationsRepositoryImpl: InvitationsRepositoryImpl,
        instagramRepo: InstagramRepo,
        billingRepository: BillingRepository,
        loginRepoImpl: LoginRepoImpl
    ): RegFlowContract.Presenter {
        // The constructor takes loginRepoImpl right after registrationRepository, which is not
        // this method's parameter order. The arguments are positional, so they must stay matched
        // to the constructor's order.
        return RegFlowPresenterImpl(
            context,
            registrationRepository, loginRepoImpl,
            session,
            invitationsRepositoryImpl,
            instagramRepo,
            billingRepository
        )
    }
}
