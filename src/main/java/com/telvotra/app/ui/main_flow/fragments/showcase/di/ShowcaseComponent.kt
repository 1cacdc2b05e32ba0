/*
 * Declares the Dagger subcomponent that injects ShowcaseFragment from ShowcaseModule, and
 * ShowcaseScope keeps each binding marked with it to one instance per built component.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ShowcaseScope

@ShowcaseScope
@Subcomponent(modules = [ShowcaseModule::class])
interface ShowcaseComponent {
    fun inject(target: ShowcaseFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<ShowcaseModule, ShowcaseComponent>
}
