/*
 * Declares the Dagger subcomponent that injects GetHelpFragment from GetHelpModule. Bindings
 * marked GetHelpScope get one instance per component, and the Builder follows the shared
 * ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class GetHelpScope

@GetHelpScope
@Subcomponent(modules = [GetHelpModule::class])
interface GetHelpComponent {
    fun inject(target: GetHelpFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<GetHelpModule, GetHelpComponent>
}
