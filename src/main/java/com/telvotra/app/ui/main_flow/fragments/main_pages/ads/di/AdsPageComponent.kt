/*
 * Declares the Dagger subcomponent that injects AdsPageFragment from AdsPageModule. Bindings
 * marked AdsPageScope are created once per component instance, and the Builder follows the shared
 * ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AdsPageScope

@AdsPageScope
@Subcomponent(modules = [AdsPageModule::class])
interface AdsPageComponent {
    fun inject(target: AdsPageFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<AdsPageModule, AdsPageComponent>
}
