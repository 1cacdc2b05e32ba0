/*
 * Declares the Dagger subcomponent that injects MainFragment from MainFragmentModule. Bindings
 * marked MainFragmentScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainFragmentScope

@MainFragmentScope
@Subcomponent(modules = [MainFragmentModule::class])
interface MainFragmentComponent {
    fun inject(target: MainFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<MainFragmentModule, MainFragmentComponent>
}
