/*
 * Declares the Dagger subcomponent that injects ConditionsFragment from ConditionsModule, and
 * ConditionsScope keeps each binding marked with it to one instance per built component.
 */
package com.telvotra.app.ui.preferences.conditions.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ConditionsScope

@ConditionsScope
@Subcomponent(modules = [ConditionsModule::class])
interface ConditionsComponent {
    fun inject(target: ConditionsFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<ConditionsModule, ConditionsComponent>
}
