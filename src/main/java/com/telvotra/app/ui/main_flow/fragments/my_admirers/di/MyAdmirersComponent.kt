/*
 * Declares the Dagger subcomponent that injects MyAdmirersFragment from MyAdmirersModule. Bindings
 * marked MyAdmirersScope are created once per component instance, and the Builder follows the
 * shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MyAdmirersScope

@MyAdmirersScope
@Subcomponent(modules = [MyAdmirersModule::class])
interface MyAdmirersComponent {
    fun inject(target: MyAdmirersFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<MyAdmirersModule, MyAdmirersComponent>
}
