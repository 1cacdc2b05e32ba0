/*
 * Declares the Dagger subcomponent that injects LoginStep1Activity from LoginStep1Module. Bindings
 * marked LoginStep1Scope get one instance per component, and the Builder follows the shared
 * ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.login3.step1.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.login3.step1.LoginStep1Activity

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginStep1Scope

@LoginStep1Scope
@Subcomponent(modules = [LoginStep1Module::class])
interface LoginStep1Component {
    fun inject(target: LoginStep1Activity)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<LoginStep1Module, LoginStep1Component>
}
