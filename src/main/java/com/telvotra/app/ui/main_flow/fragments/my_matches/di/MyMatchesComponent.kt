/*
 * Declares the Dagger subcomponent that injects MyMatchesFragment using MyMatchesModule, and
 * MyMatchesScope makes each binding marked with it a single instance per built component.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MyMatchesScope

@MyMatchesScope
@Subcomponent(modules = [MyMatchesModule::class])
interface MyMatchesComponent {
    fun inject(target: MyMatchesFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<MyMatchesModule, MyMatchesComponent>
}
