/*
 * Declares the Dagger subcomponent that injects InviteFriendsFragment from
 * InviteFriendsFragmentModule. Bindings marked InviteFriendsFragmentScope are created once per
 * component instance, and the Builder follows the shared ViewComponentBuilder shape with this
 * module and component.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class InviteFriendsFragmentScope

@InviteFriendsFragmentScope
@Subcomponent(modules = [InviteFriendsFragmentModule::class])
interface InviteFriendsFragmentComponent {
    fun inject(target: InviteFriendsFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<InviteFriendsFragmentModule, InviteFriendsFragmentComponent>
}
