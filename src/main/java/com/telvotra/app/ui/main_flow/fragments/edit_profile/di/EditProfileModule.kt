/*
 * Dagger module for the edit-profile screen that builds the login repository, the registration
 * repository and the presenter, each held once per EditProfileScope. Dagger passes the two
 * repositories made here into the presenter, together with the context, session, billing and
 * Instagram bindings. Callers see the presenter only as the EditProfileContract.Presenter
 * interface.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile.di

import android.content.Context

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileContract
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfilePresenterImpl

import dagger.Module
import dagger.Provides

@Module
class EditProfileModule : ViewModule {

    /**
     * Scoped, so every consumer inside one EditProfileScope component gets this same login
     * repository instance.
     */
    @EditProfileScope
    @Provides
    internal fun provideLogin(
        context: Context,
        serverAPI: ServerAPI,
        appDatabase: AppDatabaseImpl,
        session: SDSession
    ): LoginRepoImpl {
        return LoginRepoImpl(context, serverAPI, appDatabase, session)
    }

    @EditProfileScope
    @Provides
    internal fun provideRegistration(
        serverAPI: ServerAPI,
        session: SDSession,
        context: Context
    ): RegistrationRepository {
        return RegistrationRepository(serverAPI, session, context)
    }

    /**
     * The presenter receives the same scoped repository instances that the two methods above
     * return.
     */
    @EditProfileScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
        registrationRepository: RegistrationRepository,
        loginRepoImpl: LoginRepoImpl,
        billingRepository: BillingRepository,
        instagramRepo: InstagramRepo
    ): EditProfileContract.Presenter {
        // The arguments are positional, so their order must match the EditProfilePresenterImpl
        // constructor.
        return EditProfilePresenterImpl(
            context, session, registrationRepository,
            loginRepoImpl, billingRepository, instagramRepo
        )
    }
}
