/*
 * Dagger module that builds the fourth page's presenter from the injected context, session and
 * Instagram repository.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPagePresenterImpl

import dagger.Module
import dagger.Provides

@Module
class FourthPageModule : ViewModule {
    /**
     * With this scope, Dagger returns the same presenter instance within a component of that
     * scope.
     */
    @FourthPageScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
        instagramRepo: InstagramRepo
    ): FourthPageContract.Presenter {
        return FourthPagePresenterImpl(context, session, instagramRepo)
    }
}
