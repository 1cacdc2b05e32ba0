/*
 * Declares the Dagger subcomponent that injects ThirdPageFragment from ThirdPageModule. Bindings
 * marked ThirdPageScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.third.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ThirdPageScope

@ThirdPageScope
@Subcomponent(modules = [ThirdPageModule::class])
interface ThirdPageComponent {
    fun inject(target: ThirdPageFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<ThirdPageModule, ThirdPageComponent>
}
