/*
 * Dagger module for the cut-video screen. It builds a CutVideoPresenterImpl from the Context and a
 * MediaInteractor, and supplies that interactor as a MediaInteractorImpl over the same Context.
 * Both are bound to CutVideoScope, so each scope holds one of each.
 */
package com.telvotra.app.ui.cut_video.di

import android.content.Context
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.media.MediaInteractor
import com.telvotra.app.domain.media.MediaInteractorImpl
import com.telvotra.app.ui.cut_video.CutVideoContract
import com.telvotra.app.ui.cut_video.CutVideoPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class CutVideoModule : ViewModule {
    @CutVideoScope
    @Provides
    fun providePresenter(context: Context, mediaInteractor: MediaInteractor): CutVideoContract.Presenter =
        CutVideoPresenterImpl(context, mediaInteractor)

    @CutVideoScope
    @Provides
    internal fun provideMediaInteractor(context: Context): MediaInteractor =
        MediaInteractorImpl(context)
}
