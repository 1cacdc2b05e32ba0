/*
 * Declares the Dagger subcomponent that injects ChatFragment from ChatModule. Bindings marked
 * ChatScope get one instance per component, and the Builder follows the shared
 * ViewComponentBuilder shape.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ChatScope

@ChatScope
@Subcomponent(modules = [ChatModule::class])
interface ChatComponent {
    fun inject(target: ChatFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<ChatModule, ChatComponent>
}
