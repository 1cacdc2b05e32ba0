/*
 * Declares the Dagger subcomponent that injects FourthPageFragment from FourthPageModule. Bindings
 * marked FourthPageScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FourthPageScope

@FourthPageScope
@Subcomponent(modules = [FourthPageModule::class])
interface FourthPageComponent {
    fun inject(target: FourthPageFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<FourthPageModule, FourthPageComponent>
}
