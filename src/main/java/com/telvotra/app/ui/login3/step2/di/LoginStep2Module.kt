/*
 * Dagger module for the second login step that provides a LoginRepoImpl and a presenter built from
 * it. Both are scoped to LoginStep2Scope. This presenter takes only the context and the
 * repository, with no session or billing.
 */
package com.telvotra.app.ui.login3.step2.di

import android.content.Context
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.login3.step2.LoginStep2Contract
import com.telvotra.app.ui.login3.step2.LoginStep2PresenterImpl
import dagger.Module
import dagger.Provides

@Module
class LoginStep2Module : ViewModule {

    /**
     * Same construction as in the step 1 module, declared again under LoginStep2Scope so that this
     * step's graph has its own binding.
     */
    @LoginStep2Scope @Provides internal fun provideLogin(context: Context, serverAPI: ServerAPI, appDatabase: AppDatabaseImpl, session: SDSession) = LoginRepoImpl(context, serverAPI, appDatabase, session)

    @LoginStep2Scope
    @Provides
    fun providePresenter(context: Context, loginRepoImpl: LoginRepoImpl): LoginStep2Contract.Presenter {
        return LoginStep2PresenterImpl(context, loginRepoImpl)
    }
}
