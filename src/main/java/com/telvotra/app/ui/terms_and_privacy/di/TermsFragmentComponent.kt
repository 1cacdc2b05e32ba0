/*
 * Declares the Dagger subcomponent that injects TermsAndPrivacyFragment from TermsFragmentModule,
 * and TermsFragmentScope keeps each binding marked with it to one instance per built component.
 */
package com.telvotra.app.ui.terms_and_privacy.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TermsFragmentScope

@TermsFragmentScope
@Subcomponent(modules = [TermsFragmentModule::class])
interface TermsFragmentComponent {
    fun inject(target: TermsAndPrivacyFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<TermsFragmentModule, TermsFragmentComponent>
}
