/*
 * Dagger subcomponent that injects CountriesActivity with bindings from CountriesModule, built
 * through a ViewComponentBuilder-typed builder.
 */
package com.telvotra.app.ui.countries.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.countries.CountriesActivity

import dagger.Subcomponent

import javax.inject.Scope

/**
 * Bindings marked with this scope give one instance per CountriesComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CountriesScope

@CountriesScope
@Subcomponent(modules = [CountriesModule::class])
interface CountriesComponent {
    fun inject(target: CountriesActivity)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<CountriesModule, CountriesComponent>
}
