/*
 * Declares the Dagger subcomponent that injects ProfileInfoFragment from ProfileInfoModule, with
 * ProfileInfoScope keeping each binding marked with it to one instance per built component.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProfileInfoScope

@ProfileInfoScope
@Subcomponent(modules = [ProfileInfoModule::class])
interface ProfileInfoComponent {
    fun inject(target: ProfileInfoFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<ProfileInfoModule, ProfileInfoComponent>
}
