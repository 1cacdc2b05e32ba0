/*
 * Dagger module that builds the first login step's presenter and the login repository it uses.
 * Both are scoped to LoginStep1Scope. The repository from provideLogin becomes the presenter's
 * loginRepoImpl argument. Context, ServerAPI, AppDatabaseImpl, SDSession and BillingRepository
 * must come from elsewhere in the component graph.
 */
package com.telvotra.app.ui.login3.step1.di

import android.content.Context
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.login3.step1.LoginStep1Contract
import com.telvotra.app.ui.login3.step1.LoginStep1PresenterImpl
import dagger.Module
import dagger.Provides

@Module
class LoginStep1Module : ViewModule {

    /**
     * The return type is inferred as the concrete LoginRepoImpl, so Dagger binds that class and
     * not an interface, and consumers must ask for LoginRepoImpl by name.
     */
    @LoginStep1Scope @Provides internal fun provideLogin(context: Context, serverAPI: ServerAPI, appDatabase: AppDatabaseImpl, session: SDSession) = LoginRepoImpl(context, serverAPI, appDatabase, session)

    @LoginStep1Scope
    @Provides
    fun providePresenter(context: Context, loginRepoImpl: LoginRepoImpl, session: SDSession, billingRepository: BillingRepository): LoginStep1Contract.Presenter {
        // Unlike step 2, this presenter also receives the session and the billing repository.
        return LoginStep1PresenterImpl(context, loginRepoImpl, session, billingRepository)
    }
}
