/*
 * Declares the Dagger subcomponent that injects LoginStep2Activity from LoginStep2Module. Bindings
 * marked LoginStep2Scope are created once per component, and the Builder follows
 * ViewComponentBuilder.
 */
package com.telvotra.app.ui.login3.step2.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.login3.step2.LoginStep2Activity

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginStep2Scope

@LoginStep2Scope
@Subcomponent(modules = [LoginStep2Module::class])
interface LoginStep2Component {
    fun inject(target: LoginStep2Activity)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<LoginStep2Module, LoginStep2Component>
}
