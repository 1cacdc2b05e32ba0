/*
 * Dagger module giving the second page's view component its presenter.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second.di

import android.content.Context
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPagePresenterImpl
import dagger.Module
import dagger.Provides

@Module
class SecondPageModule: ViewModule {

    /**
     * Dagger keeps one presenter per component of this scope and builds it from the context the
     * graph supplies.
     */
    @SecondPageScope
    @Provides
    fun providePresenter(context: Context): SecondPageContract.Presenter {
        return SecondPagePresenterImpl(context)
    }

}
