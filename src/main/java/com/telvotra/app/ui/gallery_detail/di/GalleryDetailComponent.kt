/*
 * Dagger subcomponent for GalleryDetailActivity; its builder comes from ViewComponentBuilder over
 * GalleryDetailModule and GalleryDetailComponent.
 */
package com.telvotra.app.ui.gallery_detail.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity

import dagger.Subcomponent

import javax.inject.Scope

/**
 * A binding annotated with this scope is created once per GalleryDetailComponent instance.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class GalleryDetailScope

@GalleryDetailScope
@Subcomponent(modules = [GalleryDetailModule::class])
interface GalleryDetailComponent {
    fun inject(target: GalleryDetailActivity)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<GalleryDetailModule, GalleryDetailComponent>
}
