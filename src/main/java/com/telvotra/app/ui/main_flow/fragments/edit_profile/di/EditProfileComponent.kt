/*
 * Declares the Dagger subcomponent that injects EditProfileFragment from EditProfileModule.
 * Bindings marked EditProfileScope are created once per component instance, and the Builder
 * follows the shared ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EditProfileScope

@EditProfileScope
@Subcomponent(modules = [EditProfileModule::class])
interface EditProfileComponent {
    fun inject(target: EditProfileFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<EditProfileModule, EditProfileComponent>
}
