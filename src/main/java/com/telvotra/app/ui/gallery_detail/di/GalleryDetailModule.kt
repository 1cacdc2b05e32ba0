/*
 * A Dagger module that supplies the gallery detail screen's presenter. It builds a
 * GalleryDetailPresenterImpl from the injected Context and SDSession.
 */
package com.telvotra.app.ui.gallery_detail.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.gallery_detail.GalleryDetailContract
import com.telvotra.app.ui.gallery_detail.GalleryDetailPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class GalleryDetailModule : ViewModule {
    /**
     * The GalleryDetailScope annotation makes Dagger reuse one presenter within that scope instead
     * of building a new one for each injection.
     */
    @GalleryDetailScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
    ): GalleryDetailContract.GalleryDetailPresenter =
        GalleryDetailPresenterImpl(context, session)
}
