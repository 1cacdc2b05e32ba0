/*
 * Declares the Dagger subcomponent that injects FifthPageFragment from FifthPageModule. Bindings
 * marked FifthPageScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FifthPageScope

@FifthPageScope
@Subcomponent(modules = [FifthPageModule::class])
interface FifthPageComponent {
    fun inject(target: FifthPageFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<FifthPageModule, FifthPageComponent>
}
