/*
 * Dagger subcomponent that fills CutVideoFragment's injected fields from CutVideoModule bindings.
 */
package com.telvotra.app.ui.cut_video.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.cut_video.CutVideoFragment

import dagger.Subcomponent

import javax.inject.Scope

/**
 * Scoped bindings are shared within one CutVideoComponent and created anew with each new
 * component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CutVideoScope

@CutVideoScope
@Subcomponent(modules = [CutVideoModule::class])
interface CutVideoComponent {
    fun inject(target: CutVideoFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<CutVideoModule, CutVideoComponent>
}
