/*
 * Dagger module that supplies the page presenter in ThirdPageScope, building
 * ThirdPagePresenterImpl with the Context taken from the graph. The presenter therefore lives as
 * long as that scope does.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.third.di

import android.content.Context
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPagePresenterImpl
import dagger.Module
import dagger.Provides

@Module
class ThirdPageModule : ViewModule {
    @ThirdPageScope
    @Provides
    fun providePresenter(context: Context) : ThirdPageContract.Presenter = ThirdPagePresenterImpl(context)
}
