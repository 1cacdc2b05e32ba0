/*
 * Declares the Dagger subcomponent that injects MyPreferencesFragment from MyPrefsModule, with
 * MyPrefsScope keeping each binding marked with it to one instance per built component.
 */
package com.telvotra.app.ui.preferences.my_preferences.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MyPrefsScope

@MyPrefsScope
@Subcomponent(modules = [MyPrefsModule::class])
interface MyPrefsComponent {
    fun inject(target: MyPreferencesFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<MyPrefsModule, MyPrefsComponent>
}
