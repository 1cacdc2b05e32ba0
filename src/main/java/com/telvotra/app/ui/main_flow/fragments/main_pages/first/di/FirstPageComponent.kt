/*
 * Declares the Dagger subcomponent that injects FirstPageFragment from FirstPageModule. Bindings
 * marked FirstPageScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FirstPageScope

@FirstPageScope
@Subcomponent(modules = [FirstPageModule::class])
interface FirstPageComponent {
    fun inject(target: FirstPageFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<FirstPageModule, FirstPageComponent>
}
