/*
 * Declares the Dagger subcomponent that injects SecondPageFragment from SecondPageModule. Bindings
 * marked SecondPageScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SecondPageScope

@SecondPageScope
@Subcomponent(modules = [SecondPageModule::class])
interface SecondPageComponent {
    fun inject(target: SecondPageFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<SecondPageModule, SecondPageComponent>
}
