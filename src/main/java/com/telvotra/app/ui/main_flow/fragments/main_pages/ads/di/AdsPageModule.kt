/*
 * Dagger module that builds the ads page presenter from a Context and SDSession, which the
 * surrounding graph must supply.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di

import android.content.Context
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPagePresenterImpl
import dagger.Module
import dagger.Provides

@Module
class AdsPageModule : ViewModule {

    /**
     * Scoped to AdsPageScope, so one presenter instance is reused within that scope.
     */
    @AdsPageScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession
    ): AdsPageContract.Presenter =
        AdsPagePresenterImpl(context, session)
}
