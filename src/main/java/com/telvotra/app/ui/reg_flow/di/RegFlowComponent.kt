/*
 * Declares the Dagger subcomponent for registration, built from RegFLowModule, with one inject
 * overload for RegFlowActivity and one for each of the six fragments. Because one component
 * injects the activity and every fragment, any RegFlowScope binding is a single instance shared
 * across all of them.
 */
package com.telvotra.app.ui.reg_flow.di

import com.telvotra.app.base.di.ViewComponentBuilder
import com.telvotra.app.ui.reg_flow.RegFlowActivity
import com.telvotra.app.ui.reg_flow.fragments.AboutMeFragment
import com.telvotra.app.ui.reg_flow.fragments.BirthdayGenderFragment
import com.telvotra.app.ui.reg_flow.fragments.JobScoolFragment
import com.telvotra.app.ui.reg_flow.fragments.MyPhotosVideosFragment
import com.telvotra.app.ui.reg_flow.fragments.MyStoryFragment
import com.telvotra.app.ui.reg_flow.fragments.NameFragment

import dagger.Subcomponent

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class RegFlowScope

@RegFlowScope
@Subcomponent(modules = [RegFLowModule::class])
interface RegFlowComponent {
    fun inject(target: RegFlowActivity)
    fun inject(target: NameFragment)
    fun inject(target: MyStoryFragment)
    fun inject(target: MyPhotosVideosFragment)
    fun inject(target: JobScoolFragment)
    fun inject(target: BirthdayGenderFragment)
    fun inject(target: AboutMeFragment)

    @Subcomponent.Builder
    interface Builder : ViewComponentBuilder<RegFLowModule, RegFlowComponent>
}
