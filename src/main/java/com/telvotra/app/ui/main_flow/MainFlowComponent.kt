/*
 * Declares the Dagger subcomponent that injects MainActivity from MainFlowModule. MainFlowScope
 * bindings are single per component, and the component is built through ViewComponentBuilder.
 */
package com.telvotra.app.ui.main_flow

import com.telvotra.app.base.di.ViewComponentBuilder

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainFlowScope

@MainFlowScope
@Subcomponent(modules = [MainFlowModule::class])
interface MainFlowComponent {
    fun inject(target: MainActivity)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<MainFlowModule, MainFlowComponent>
}
