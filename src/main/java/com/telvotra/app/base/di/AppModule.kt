/*
 * Wires app-wide Dagger bindings by supplying one Context and filling a multibound map from screen
 * class to that screen's component builder. The subcomponents list lets Dagger bind each listed
 * subcomponent's Builder. Each @IntoMap method takes one such Builder and returns it unchanged as
 * ViewComponentBuilder<*, *>, so differently typed builders share one map value type. The key is
 * the activity or fragment class named in @ClassKey, so a lookup by a screen's class yields its
 * subcomponent's builder. The module keeps the Context given to its constructor, so an instance
 * must be supplied when the enclosing component is built.
 */
package com.telvotra.app.base.di

import android.content.Context

import com.telvotra.app.ui.countries.CountriesActivity
import com.telvotra.app.ui.countries.di.CountriesComponent
import com.telvotra.app.ui.cut_video.CutVideoFragment
import com.telvotra.app.ui.cut_video.di.CutVideoComponent
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity
import com.telvotra.app.ui.gallery_detail.di.GalleryDetailComponent
import com.telvotra.app.ui.login3.step1.LoginStep1Activity
import com.telvotra.app.ui.login3.step1.di.LoginStep1Component
import com.telvotra.app.ui.login3.step2.LoginStep2Activity
import com.telvotra.app.ui.login3.step2.di.LoginStep2Component
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.main_flow.MainFlowComponent
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatComponent
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileComponent
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpComponent
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsFragment
import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentComponent
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentComponent
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di.AdsPageComponent
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di.FifthPageComponent
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageComponent
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di.FourthPageComponent
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.di.SecondPageComponent
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.di.ThirdPageComponent
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment
import com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersComponent
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesComponent
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment
import com.telvotra.app.ui.main_flow.fragments.profile_info.di.ProfileInfoComponent
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment
import com.telvotra.app.ui.main_flow.fragments.showcase.di.ShowcaseComponent
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailFragment
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailComponent
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment
import com.telvotra.app.ui.preferences.conditions.di.ConditionsComponent
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment
import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsComponent
import com.telvotra.app.ui.reg_flow.RegFlowActivity
import com.telvotra.app.ui.reg_flow.di.RegFlowComponent
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment
import com.telvotra.app.ui.terms_and_privacy.di.TermsFragmentComponent

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

/**
 * Listing a subcomponent here lets Dagger bind its Builder in the parent graph, and each Builder
 * parameter below relies on that. Dropping a class from this list while its provider stays breaks
 * the graph unless another module still declares that subcomponent. Each of the 26 listed
 * subcomponents has exactly one map entry below.
 */
@Module(
    subcomponents = [
        LoginStep1Component::class,
        LoginStep2Component::class,
        CountriesComponent::class,
        RegFlowComponent::class,
        MainFlowComponent::class,
        MyPrefsComponent::class,
        ConditionsComponent::class,
        EditProfileComponent::class,
        MainFragmentComponent::class,
        GetHelpComponent::class,
        MyAdmirersComponent::class,
        MyMatchesComponent::class,
        InviteFriendsFragmentComponent::class,
        TermsFragmentComponent::class,
        ChatComponent::class,
        ShowcaseComponent::class,
        GalleryDetailComponent::class,
        ProfileInfoComponent::class,
        AdsPageComponent::class,
        FifthPageComponent::class,
        FirstPageComponent::class,
        FourthPageComponent::class,
        SecondPageComponent::class,
        ThirdPageComponent::class,
        ProfileItemDetailComponent::class,
        CutVideoComponent::class
    ]
)
/**
 * Because this module has a constructor parameter, Dagger cannot create it on its own. The
 * component's builder or factory must receive an AppModule instance that already holds the
 * Context.
 */
class AppModule(private val context: Context) {

    @AppScope
    @Provides
    fun provideContext(): Context {
        return context
    }

    @Provides
    @IntoMap
    @ClassKey(LoginStep1Activity::class)
    fun provideLoginStep1Builder(builder: LoginStep1Component.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(LoginStep2Activity::class)
    fun provideLoginStep2Builder(builder: LoginStep2Component.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * Keyed by CountriesActivity, so looking up CountriesActivity::class.java in the map yields
     * CountriesComponent.Builder.
     */
    @Provides
    @IntoMap
    @ClassKey(CountriesActivity::class)
    fun provideLoginCountriesBuilder(builder: CountriesComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(RegFlowActivity::class)
    fun provideRegFlowBuilder(builder: RegFlowComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(MyPreferencesFragment::class)
    fun provideMyPrefsBuilder(builder: MyPrefsComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(ConditionsFragment::class)
    fun provideConditionsBuilder(builder: ConditionsComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * The key matches only the exact MainActivity class, since Map.get compares Class objects by
     * equality. A subclass of MainActivity finds no entry and gets null.
     */
    @Provides
    @IntoMap
    @ClassKey(MainActivity::class)
    fun provideMainFlowBuilder(builder: MainFlowComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * EditProfileFragment and the other fragment keys live in the same map as activity keys. The
     * Class<*> key type lets both kinds coexist without separate maps.
     */
    @Provides
    @IntoMap
    @ClassKey(EditProfileFragment::class)
    fun providEditProfileBuilder(builder: EditProfileComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(MainFragment::class)
    fun provideMainFragmentBuilder(builder: MainFragmentComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(GetHelpFragment::class)
    fun provideGetHelpBuilder(builder: GetHelpComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * The builder type is InviteFriendsFragmentComponent.Builder, while the key is
     * InviteFriendsFragment. A lookup must use the key class, not the component's name.
     */
    @Provides
    @IntoMap
    @ClassKey(InviteFriendsFragment::class)
    fun provideInviteFriendsBuilder(builder: InviteFriendsFragmentComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(MyAdmirersFragment::class)
    fun provideMyAdmirersBuilder(builder: MyAdmirersComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(MyMatchesFragment::class)
    fun provideMyMatchesBuilder(builder: MyMatchesComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(TermsAndPrivacyFragment::class)
    fun provideTermsFragmentBuilder(builder: TermsFragmentComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(ShowcaseFragment::class)
    fun provideShowcaseBuilder(builder: ShowcaseComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * GalleryDetailActivity is an activity key placed among fragment keys. Each key still resolves
     * to its own builder regardless of where its method sits in this class.
     */
    @Provides
    @IntoMap
    @ClassKey(GalleryDetailActivity::class)
    fun provideGalleryDetailBuilder(builder: GalleryDetailComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(ProfileInfoFragment::class)
    fun provideProfileInfoBuilder(builder: ProfileInfoComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * Keyed by the fragment class ChatFragment, so map.get(ChatFragment::class.java) returns
     * ChatComponent.Builder.
     */
    @Provides
    @IntoMap
    @ClassKey(ChatFragment::class)
    fun provideChatActivityBuilder(builder: ChatComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * CutVideoFragment gets its own entry, so adding or removing it affects no other key's lookup.
     */
    @Provides
    @IntoMap
    @ClassKey(CutVideoFragment::class)
    fun provideCutVideoBuilder(builder: CutVideoComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(AdsPageFragment::class)
    fun provideAdsPageBuilder(builder: AdsPageComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * The five page fragments each get a distinct key and a distinct subcomponent Builder, so none
     * of them shares a builder even though their providers look alike.
     */
    @Provides
    @IntoMap
    @ClassKey(FifthPageFragment::class)
    fun provideFifthPageBuilder(builder: FifthPageComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(FirstPageFragment::class)
    fun provideFirstPageBuilder(builder: FirstPageComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(FourthPageFragment::class)
    fun provideFourthPageBuilder(builder: FourthPageComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(SecondPageFragment::class)
    fun provideSecondPageBuilder(builder: SecondPageComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    @Provides
    @IntoMap
    @ClassKey(ThirdPageFragment::class)
    fun provideThirdPageBuilder(builder: ThirdPageComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }

    /**
     * The key UserModelDetailFragment and the builder type ProfileItemDetailComponent.Builder
     * carry different names. A lookup must use UserModelDetailFragment::class.java to reach this
     * builder, while a lookup by any class without an entry returns null.
     */
    @Provides
    @IntoMap
    @ClassKey(UserModelDetailFragment::class)
    fun provideProfileItemDetailBuilder(builder: ProfileItemDetailComponent.Builder): ViewComponentBuilder<*, *> {
        return builder
    }
}
