/*
 * Declares the Dagger subcomponent that injects UserModelDetailFragment from
 * ProfileItemDetailModule, with ProfileItemDetailScope keeping each binding marked with it to one
 * instance per built component.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProfileItemDetailScope

@ProfileItemDetailScope
@Subcomponent(modules = [ProfileItemDetailModule::class])
interface ProfileItemDetailComponent {
    fun inject(target: UserModelDetailFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<ProfileItemDetailModule, ProfileItemDetailComponent>
}
