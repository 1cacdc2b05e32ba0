/*
 * Dagger module that supplies the fifth page's presenter, built from the injected Context and
 * exposed only through the contract interface.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPagePresenterImpl

import dagger.Module
import dagger.Provides

@Module
class FifthPageModule : ViewModule {

    /**
     * Within one FifthPageScope component the same presenter instance is returned.
     */
    @FifthPageScope
    @Provides
    fun providePresenter(context: Context): FifthPageContract.Presenter {
        return FifthPagePresenterImpl(context)
    }
}
