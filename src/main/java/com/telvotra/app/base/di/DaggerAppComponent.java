/*
 * Builds and holds the app's object graph. The Builder collects six modules. initialize then wires
 * two kinds of provider: app-wide cached providers for network, database, session, billing and
 * preference objects, and one uncached builder provider per screen component. A map keyed by
 * activity or fragment class hands those builder providers to ComponentsHolder through
 * injectComponentsHolder. Each screen component is built fresh, caches its own repositories and
 * presenter on top of the shared providers, and injects that presenter into its screens.
 */
package com.telvotra.app.base.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.base.di.modules.BillingModule;
import com.telvotra.app.base.di.modules.BillingModule_ProvideBillingLocalCache$app_telvoTraReleaseFactory;
import com.telvotra.app.base.di.modules.BillingModule_ProvideBillingRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.base.di.modules.DbModule;
import com.telvotra.app.base.di.modules.DbModule_ProvideAppDatabase$app_telvoTraReleaseFactory;
import com.telvotra.app.base.di.modules.NetworkModule;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideAuthorizationInterceptorFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideClientFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideInterceptorFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideInterceptorGlobalResponseFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideRetrofitFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideRetrofitSuspendFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideServerAPIFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideSuspendServerAPIFactory;
import com.telvotra.app.base.di.modules.NetworkModule_ProvideUserAgentInterceptorFactory;
import com.telvotra.app.base.di.modules.SessionModule;
import com.telvotra.app.base.di.modules.SessionModule_ProvideAdsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.base.di.modules.SessionModule_ProvideInstagramRepoImplFactory;
import com.telvotra.app.base.di.modules.SessionModule_ProvideSession$app_telvoTraReleaseFactory;
import com.telvotra.app.base.di.modules.TermsPrivacyModule;
import com.telvotra.app.base.di.modules.TermsPrivacyModule_ProvideMyPreferencesImpl$app_telvoTraReleaseFactory;
import com.telvotra.app.base.di.modules.TermsPrivacyModule_ProvideTermsPrivacy$app_telvoTraReleaseFactory;
import com.telvotra.app.domain.ads.AdsRepo;
import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.billing.LocalCacheBillingClient;
import com.telvotra.app.domain.chat.ChatRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.get_help.GetHelpRepositoryImpl;
import com.telvotra.app.domain.instagram.InstagramRepo;
import com.telvotra.app.domain.invites.InvitationsRepositoryImpl;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.matches.MatchesRepo;
import com.telvotra.app.domain.media.MediaInteractor;
import com.telvotra.app.domain.preferences.MyPreferencesRepository;
import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacy;
import com.telvotra.app.network.AuthorizationInterceptor;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.network.SuspendRetrofit;
import com.telvotra.app.network.SuspendServerAPI;
import com.telvotra.app.network.UserAgentInterceptor;
import com.telvotra.app.ui.countries.CountriesActivity;
import com.telvotra.app.ui.countries.CountriesActivity_MembersInjector;
import com.telvotra.app.ui.countries.CountriesContract;
import com.telvotra.app.ui.countries.di.CountriesComponent;
import com.telvotra.app.ui.countries.di.CountriesModule;
import com.telvotra.app.ui.countries.di.CountriesModule_ProvidePresenterFactory;
import com.telvotra.app.ui.cut_video.CutVideoContract;
import com.telvotra.app.ui.cut_video.CutVideoFragment;
import com.telvotra.app.ui.cut_video.CutVideoFragment_MembersInjector;
import com.telvotra.app.ui.cut_video.di.CutVideoComponent;
import com.telvotra.app.ui.cut_video.di.CutVideoModule;
import com.telvotra.app.ui.cut_video.di.CutVideoModule_ProvideMediaInteractor$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.cut_video.di.CutVideoModule_ProvidePresenterFactory;
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity;
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity_MembersInjector;
import com.telvotra.app.ui.gallery_detail.GalleryDetailContract;
import com.telvotra.app.ui.gallery_detail.di.GalleryDetailComponent;
import com.telvotra.app.ui.gallery_detail.di.GalleryDetailModule;
import com.telvotra.app.ui.gallery_detail.di.GalleryDetailModule_ProvidePresenterFactory;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity_MembersInjector;
import com.telvotra.app.ui.login3.step1.LoginStep1Contract;
import com.telvotra.app.ui.login3.step1.di.LoginStep1Component;
import com.telvotra.app.ui.login3.step1.di.LoginStep1Module;
import com.telvotra.app.ui.login3.step1.di.LoginStep1Module_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.login3.step1.di.LoginStep1Module_ProvidePresenterFactory;
import com.telvotra.app.ui.login3.step2.LoginStep2Activity;
import com.telvotra.app.ui.login3.step2.LoginStep2Activity_MembersInjector;
import com.telvotra.app.ui.login3.step2.LoginStep2Contract;
import com.telvotra.app.ui.login3.step2.di.LoginStep2Component;
import com.telvotra.app.ui.login3.step2.di.LoginStep2Module;
import com.telvotra.app.ui.login3.step2.di.LoginStep2Module_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.login3.step2.di.LoginStep2Module_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.MainActivity_MembersInjector;
import com.telvotra.app.ui.main_flow.MainContract;
import com.telvotra.app.ui.main_flow.MainFlowComponent;
import com.telvotra.app.ui.main_flow.MainFlowModule;
import com.telvotra.app.ui.main_flow.MainFlowModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.MainFlowModule_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.MainFlowModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.chat.ChatContract;
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment;
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatComponent;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatModule;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatModule_ProvideChatRepositoryImplFactory;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatModule_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatModule_ProvideRegistration$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileContract;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileComponent;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileModule;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileModule_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileModule_ProvideRegistration$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpContract;
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment;
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpComponent;
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpModule;
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpModule_ProvideGetHelpRepositoryImpl$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpModule_ProvideRegistration$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsContract;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsFragment;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentComponent;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentModule;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentModule_ProvideInvitations$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragmentContract;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentComponent;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentModule;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentModule_ProvideMatchesRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageContract;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di.AdsPageComponent;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di.AdsPageModule;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di.AdsPageModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageContract;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di.FifthPageComponent;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di.FifthPageModule;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di.FifthPageModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageContract;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageComponent;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageModule;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageContract;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di.FourthPageComponent;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di.FourthPageModule;
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di.FourthPageModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageContract;
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.di.SecondPageComponent;
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.di.SecondPageModule;
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.di.SecondPageModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageContract;
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.di.ThirdPageComponent;
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.di.ThirdPageModule;
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.di.ThirdPageModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersContract;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersComponent;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesContract;
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment;
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesModule;
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesModule_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesModule_ProvideMatchesRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesComponent;
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoContract;
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment;
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.profile_info.di.ProfileInfoComponent;
import com.telvotra.app.ui.main_flow.fragments.profile_info.di.ProfileInfoModule;
import com.telvotra.app.ui.main_flow.fragments.profile_info.di.ProfileInfoModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseContract;
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment;
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.showcase.di.ShowcaseComponent;
import com.telvotra.app.ui.main_flow.fragments.showcase.di.ShowcaseModule;
import com.telvotra.app.ui.main_flow.fragments.showcase.di.ShowcaseModule_ProvidePresenterFactory;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailContract;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailFragment;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailFragment_MembersInjector;
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailComponent;
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailModule;
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailModule_ProvideMatchesRepo$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailModule_ProvidePresenterFactory;
import com.telvotra.app.ui.preferences.conditions.ConditionsContract;
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment;
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment_MembersInjector;
import com.telvotra.app.ui.preferences.conditions.di.ConditionsComponent;
import com.telvotra.app.ui.preferences.conditions.di.ConditionsModule;
import com.telvotra.app.ui.preferences.conditions.di.ConditionsModule_ProvidePresenterFactory;
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesContract;
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment;
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment_MembersInjector;
import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsComponent;
import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsModule;
import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsModule_ProvidePresenterFactory;
import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsModule_ProvideRegistration$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.reg_flow.RegFlowActivity;
import com.telvotra.app.ui.reg_flow.RegFlowActivity_MembersInjector;
import com.telvotra.app.ui.reg_flow.RegFlowContract;
import com.telvotra.app.ui.reg_flow.di.RegFLowModule;
import com.telvotra.app.ui.reg_flow.di.RegFLowModule_ProvideInvitations$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.reg_flow.di.RegFLowModule_ProvideLogin$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.reg_flow.di.RegFLowModule_ProvidePresenterFactory;
import com.telvotra.app.ui.reg_flow.di.RegFLowModule_ProvideRegistration$app_telvoTraReleaseFactory;
import com.telvotra.app.ui.reg_flow.di.RegFlowComponent;
import com.telvotra.app.ui.reg_flow.fragments.AboutMeFragment;
import com.telvotra.app.ui.reg_flow.fragments.AboutMeFragment_MembersInjector;
import com.telvotra.app.ui.reg_flow.fragments.BirthdayGenderFragment;
import com.telvotra.app.ui.reg_flow.fragments.BirthdayGenderFragment_MembersInjector;
import com.telvotra.app.ui.reg_flow.fragments.JobScoolFragment;
import com.telvotra.app.ui.reg_flow.fragments.JobScoolFragment_MembersInjector;
import com.telvotra.app.ui.reg_flow.fragments.MyPhotosVideosFragment;
import com.telvotra.app.ui.reg_flow.fragments.MyPhotosVideosFragment_MembersInjector;
import com.telvotra.app.ui.reg_flow.fragments.MyStoryFragment;
import com.telvotra.app.ui.reg_flow.fragments.MyStoryFragment_MembersInjector;
import com.telvotra.app.ui.reg_flow.fragments.NameFragment;
import com.telvotra.app.ui.reg_flow.fragments.NameFragment_MembersInjector;
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment;
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment_MembersInjector;
import com.telvotra.app.ui.terms_and_privacy.TermsFragmentContract;
import com.telvotra.app.ui.terms_and_privacy.di.TermsFragmentComponent;
import com.telvotra.app.ui.terms_and_privacy.di.TermsFragmentModule;
import com.telvotra.app.ui.terms_and_privacy.di.TermsFragmentModule_ProvidePresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * One instance owns every app-wide cached object, so two instances from separate builders would
 * hold two HTTP clients, two databases and two sessions. Screen components are inner classes and
 * reach this instance's providers through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached context from the app module. Almost every factory in this class takes it, so it is the
   * first core provider that initialize assigns after the builder providers.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached Retrofit built from the shared client and the context; within this class only the
   * ServerAPI provider consumes it.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * A second cached Retrofit-style object. It is built from the same cached OkHttpClient provider
   * as the Retrofit above, so both wrap one client instance; it feeds only SuspendServerAPI.
   */
  private Provider<SuspendRetrofit> provideRetrofitSuspendProvider;

  /**
   * Cached API object shared by the ads, Instagram, billing and preferences providers and by every
   * repository factory in the screen components, so all of them hold one instance.
   */
  private Provider<ServerAPI> provideServerAPIProvider;

  /**
   * Reaches only the ConnectionsRepo factories of the screen components, which receive it together
   * with ServerAPI.
   */
  private Provider<SuspendServerAPI> provideSuspendServerAPIProvider;

  /**
   * One database object per component instance. The billing cache, the preferences repository,
   * each LoginRepoImpl factory and the admirers, matches and chat presenters all reach it.
   */
  private Provider<AppDatabaseImpl> provideAppDatabase$app_telvoTraReleaseProvider;

  /**
   * Built from context, AdsRepo and InstagramRepo. Its first get() therefore also creates those
   * two and, through them, the ServerAPI, Retrofit and client chain if none of these exist yet.
   */
  private Provider<SDSession> provideSession$app_telvoTraReleaseProvider;

  /**
   * Built from the database alone; in this class only the billing repository consumes it.
   */
  private Provider<LocalCacheBillingClient> provideBillingLocalCache$app_telvoTraReleaseProvider;

  /**
   * Needs context, the local billing cache, ServerAPI and the session, so its first get() can
   * create the database, the whole network chain and the session in one call.
   */
  private Provider<BillingRepository> provideBillingRepo$app_telvoTraReleaseProvider;

  /**
   * In this class it is read only as an input to the session provider; no screen component
   * receives it directly.
   */
  private Provider<AdsRepo> provideAdsRepo$app_telvoTraReleaseProvider;

  /**
   * Shared by the session and by the registration, main flow, edit profile, profile info and
   * fourth page presenters, so all of them hold the same InstagramRepo.
   */
  private Provider<InstagramRepo> provideInstagramRepoImplProvider;

  /**
   * Consumed only by the MyPrefs presenter. It is app-wide, unlike the registration repository
   * that the same presenter gets from its own component.
   */
  private Provider<MyPreferencesRepository> provideMyPreferencesImpl$app_telvoTraReleaseProvider;

  /**
   * Built from context alone and consumed only by the terms presenter.
   */
  private Provider<SDATermsAndPrivacy> provideTermsPrivacy$app_telvoTraReleaseProvider;

  /**
   * Not wrapped in DoubleCheck: each get() allocates a new LoginStep1ComponentBuilder, so a module
   * set on one builder never carries over to the next request.
   */
  private Provider<LoginStep1Component.Builder> loginStep1ComponentBuilderProvider;

  /**
   * Stored in the builder map under LoginStep1Activity. The app module factory creates it from the
   * raw builder provider above.
   */
  private AppModule_ProvideLoginStep1BuilderFactory provideLoginStep1BuilderProvider;

  /**
   * Uncached like the other raw builder providers; each get() yields a fresh
   * LoginStep2ComponentBuilder.
   */
  private Provider<LoginStep2Component.Builder> loginStep2ComponentBuilderProvider;

  /**
   * Map value for LoginStep2Activity.
   */
  private AppModule_ProvideLoginStep2BuilderFactory provideLoginStep2BuilderProvider;

  /**
   * Raw builder provider for the countries component; each get() returns a new builder.
   */
  private Provider<CountriesComponent.Builder> countriesComponentBuilderProvider;

  /**
   * Map value for CountriesActivity, even though the field name carries a login prefix.
   */
  private AppModule_ProvideLoginCountriesBuilderFactory provideLoginCountriesBuilderProvider;

  /**
   * Raw provider for registration builders. The component they build injects the registration
   * activity and six registration fragments.
   */
  private Provider<RegFlowComponent.Builder> regFlowComponentBuilderProvider;

  /**
   * Map value for RegFlowActivity only; the registration fragments have no key of their own.
   */
  private AppModule_ProvideRegFlowBuilderFactory provideRegFlowBuilderProvider;

  /**
   * Each get() yields a new MyPrefsComponentBuilder.
   */
  private Provider<MyPrefsComponent.Builder> myPrefsComponentBuilderProvider;

  /**
   * Map value for MyPreferencesFragment.
   */
  private AppModule_ProvideMyPrefsBuilderFactory provideMyPrefsBuilderProvider;

  private Provider<ConditionsComponent.Builder> conditionsComponentBuilderProvider;

  /**
   * Map value for ConditionsFragment.
   */
  private AppModule_ProvideConditionsBuilderFactory provideConditionsBuilderProvider;

  /**
   * Each get() yields a new MainFlowComponentBuilder.
   */
  private Provider<MainFlowComponent.Builder> mainFlowComponentBuilderProvider;

  /**
   * Map value for MainActivity.
   */
  private AppModule_ProvideMainFlowBuilderFactory provideMainFlowBuilderProvider;

  private Provider<EditProfileComponent.Builder> editProfileComponentBuilderProvider;

  /**
   * Map value for EditProfileFragment.
   */
  private AppModule_ProvidEditProfileBuilderFactory providEditProfileBuilderProvider;

  private Provider<MainFragmentComponent.Builder> mainFragmentComponentBuilderProvider;

  /**
   * Map value for MainFragment.
   */
  private AppModule_ProvideMainFragmentBuilderFactory provideMainFragmentBuilderProvider;

  private Provider<GetHelpComponent.Builder> getHelpComponentBuilderProvider;

  /**
   * Map value for GetHelpFragment.
   */
  private AppModule_ProvideGetHelpBuilderFactory provideGetHelpBuilderProvider;

  private Provider<InviteFriendsFragmentComponent.Builder>
      inviteFriendsFragmentComponentBuilderProvider;

  /**
   * Map value for InviteFriendsFragment.
   */
  private AppModule_ProvideInviteFriendsBuilderFactory provideInviteFriendsBuilderProvider;

  private Provider<MyAdmirersComponent.Builder> myAdmirersComponentBuilderProvider;

  /**
   * Map value for MyAdmirersFragment.
   */
  private AppModule_ProvideMyAdmirersBuilderFactory provideMyAdmirersBuilderProvider;

  private Provider<MyMatchesComponent.Builder> myMatchesComponentBuilderProvider;

  /**
   * Map value for MyMatchesFragment.
   */
  private AppModule_ProvideMyMatchesBuilderFactory provideMyMatchesBuilderProvider;

  /**
   * Logging interceptor built from the network module alone; cached, so the client and any other
   * holder get one instance.
   */
  private Provider<HttpLoggingInterceptor> provideInterceptorProvider;

  /**
   * Typed only as the okhttp3 Interceptor interface. Like the logging interceptor, it needs
   * nothing but the network module.
   */
  private Provider<Interceptor> provideInterceptorGlobalResponseProvider;

  /**
   * Built with the context, and one of the four interceptor providers handed to the client
   * factory.
   */
  private Provider<AuthorizationInterceptor> provideAuthorizationInterceptorProvider;

  /**
   * Also built from the context and cached; in this class the client factory is its only consumer.
   */
  private Provider<UserAgentInterceptor> provideUserAgentInterceptorProvider;

  /**
   * The single OkHttpClient per component instance. The Retrofit and SuspendRetrofit providers
   * both receive this same cached provider, so they share it.
   */
  private Provider<OkHttpClient> provideClientProvider;

  private Provider<TermsFragmentComponent.Builder> termsFragmentComponentBuilderProvider;

  /**
   * Map value for TermsAndPrivacyFragment.
   */
  private AppModule_ProvideTermsFragmentBuilderFactory provideTermsFragmentBuilderProvider;

  private Provider<ShowcaseComponent.Builder> showcaseComponentBuilderProvider;

  /**
   * Map value for ShowcaseFragment.
   */
  private AppModule_ProvideShowcaseBuilderFactory provideShowcaseBuilderProvider;

  private Provider<GalleryDetailComponent.Builder> galleryDetailComponentBuilderProvider;

  /**
   * Map value for GalleryDetailActivity.
   */
  private AppModule_ProvideGalleryDetailBuilderFactory provideGalleryDetailBuilderProvider;

  private Provider<ProfileInfoComponent.Builder> profileInfoComponentBuilderProvider;

  /**
   * Map value for ProfileInfoFragment.
   */
  private AppModule_ProvideProfileInfoBuilderFactory provideProfileInfoBuilderProvider;

  private Provider<ChatComponent.Builder> chatComponentBuilderProvider;

  /**
   * Map value for ChatFragment, although the name says activity.
   */
  private AppModule_ProvideChatActivityBuilderFactory provideChatActivityBuilderProvider;

  private Provider<CutVideoComponent.Builder> cutVideoComponentBuilderProvider;

  /**
   * Map value for CutVideoFragment.
   */
  private AppModule_ProvideCutVideoBuilderFactory provideCutVideoBuilderProvider;

  private Provider<AdsPageComponent.Builder> adsPageComponentBuilderProvider;

  /**
   * Map value for AdsPageFragment.
   */
  private AppModule_ProvideAdsPageBuilderFactory provideAdsPageBuilderProvider;

  private Provider<FifthPageComponent.Builder> fifthPageComponentBuilderProvider;

  /**
   * Map value for FifthPageFragment.
   */
  private AppModule_ProvideFifthPageBuilderFactory provideFifthPageBuilderProvider;

  private Provider<FirstPageComponent.Builder> firstPageComponentBuilderProvider;

  /**
   * Map value for FirstPageFragment.
   */
  private AppModule_ProvideFirstPageBuilderFactory provideFirstPageBuilderProvider;

  private Provider<FourthPageComponent.Builder> fourthPageComponentBuilderProvider;

  /**
   * Map value for FourthPageFragment.
   */
  private AppModule_ProvideFourthPageBuilderFactory provideFourthPageBuilderProvider;

  private Provider<SecondPageComponent.Builder> secondPageComponentBuilderProvider;

  /**
   * Map value for SecondPageFragment.
   */
  private AppModule_ProvideSecondPageBuilderFactory provideSecondPageBuilderProvider;

  private Provider<ThirdPageComponent.Builder> thirdPageComponentBuilderProvider;

  /**
   * Map value for ThirdPageFragment.
   */
  private AppModule_ProvideThirdPageBuilderFactory provideThirdPageBuilderProvider;

  private Provider<ProfileItemDetailComponent.Builder> profileItemDetailComponentBuilderProvider;

  /**
   * Map value for UserModelDetailFragment, which is served by the profile item detail component.
   */
  private AppModule_ProvideProfileItemDetailBuilderFactory provideProfileItemDetailBuilderProvider;

  /**
   * Private, so every instance comes through Builder.build(). By then a missing appModule has
   * already been rejected and the other five modules filled in, before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starting point for callers: returns a Builder with no modules set. appModule must be supplied
   * before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new map on each call. Its 26 values are the same provider fields every time, so two
   * calls give equal map objects that share their providers.
   */
  private Map<Class<?>, Provider<ViewComponentBuilder<?, ?>>>
      getMapOfClassOfAndProviderOfViewComponentBuilderOfAnd() {
    // The 26 is the size hint for MapBuilder and matches the put calls below. Keys are the
    // activity or fragment class each builder serves; for example, ChatFragment maps to the chat
    // builder provider. Registration fragments such as NameFragment have no key; the
    // RegFlowComponent inject overloads cover them.
    return MapBuilder.<Class<?>, Provider<ViewComponentBuilder<?, ?>>>newMapBuilder(26)
        .put(LoginStep1Activity.class, provideLoginStep1BuilderProvider)
        .put(LoginStep2Activity.class, provideLoginStep2BuilderProvider)
        .put(CountriesActivity.class, provideLoginCountriesBuilderProvider)
        .put(RegFlowActivity.class, provideRegFlowBuilderProvider)
        .put(MyPreferencesFragment.class, provideMyPrefsBuilderProvider)
        .put(ConditionsFragment.class, provideConditionsBuilderProvider)
        .put(MainActivity.class, provideMainFlowBuilderProvider)
        .put(EditProfileFragment.class, providEditProfileBuilderProvider)
        .put(MainFragment.class, provideMainFragmentBuilderProvider)
        .put(GetHelpFragment.class, provideGetHelpBuilderProvider)
        .put(InviteFriendsFragment.class, provideInviteFriendsBuilderProvider)
        .put(MyAdmirersFragment.class, provideMyAdmirersBuilderProvider)
        .put(MyMatchesFragment.class, provideMyMatchesBuilderProvider)
        .put(TermsAndPrivacyFragment.class, provideTermsFragmentBuilderProvider)
        .put(ShowcaseFragment.class, provideShowcaseBuilderProvider)
        .put(GalleryDetailActivity.class, provideGalleryDetailBuilderProvider)
        .put(ProfileInfoFragment.class, provideProfileInfoBuilderProvider)
        .put(ChatFragment.class, provideChatActivityBuilderProvider)
        .put(CutVideoFragment.class, provideCutVideoBuilderProvider)
        .put(AdsPageFragment.class, provideAdsPageBuilderProvider)
        .put(FifthPageFragment.class, provideFifthPageBuilderProvider)
        .put(FirstPageFragment.class, provideFirstPageBuilderProvider)
        .put(FourthPageFragment.class, provideFourthPageBuilderProvider)
        .put(SecondPageFragment.class, provideSecondPageBuilderProvider)
        .put(ThirdPageFragment.class, provideThirdPageBuilderProvider)
        .put(UserModelDetailFragment.class, provideProfileItemDetailBuilderProvider)
        .build();
  }

  /**
   * Assigns every field in dependency order. Each create call receives a field's current value,
   * and an unassigned field is still null, so a provider must be assigned before any later line
   * passes it. The builder providers come first because nothing here reads them. The core
   * providers follow in this order: context, interceptors, client, Retrofit, ServerAPI, database,
   * ads, Instagram, session, billing, preferences, suspend API and terms.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Anonymous provider whose get() reads no other field, so it can be created before any core
    // provider exists.
    this.loginStep1ComponentBuilderProvider =
        new Provider<LoginStep1Component.Builder>() {
          @Override
          public LoginStep1Component.Builder get() {
            // The builder is an inner class, so the component it builds reads
            // DaggerAppComponent.this fields at build() time, after initialize has finished. That
            // is why the builder providers may be assigned before the providers their components
            // depend on.
            return new LoginStep1ComponentBuilder();
          }
        };
    // Takes appModule from the outer builder plus the raw provider above; the result becomes the
    // LoginStep1Activity map value.
    this.provideLoginStep1BuilderProvider =
        AppModule_ProvideLoginStep1BuilderFactory.create(
            builder.appModule, loginStep1ComponentBuilderProvider);
    this.loginStep2ComponentBuilderProvider =
        new Provider<LoginStep2Component.Builder>() {
          @Override
          public LoginStep2Component.Builder get() {
            return new LoginStep2ComponentBuilder();
          }
        };
    this.provideLoginStep2BuilderProvider =
        AppModule_ProvideLoginStep2BuilderFactory.create(
            builder.appModule, loginStep2ComponentBuilderProvider);
    this.countriesComponentBuilderProvider =
        new Provider<CountriesComponent.Builder>() {
          @Override
          public CountriesComponent.Builder get() {
            return new CountriesComponentBuilder();
          }
        };
    this.provideLoginCountriesBuilderProvider =
        AppModule_ProvideLoginCountriesBuilderFactory.create(
            builder.appModule, countriesComponentBuilderProvider);
    // Same pattern for the registration flow: get() returns a new builder on every call.
    this.regFlowComponentBuilderProvider =
        new Provider<RegFlowComponent.Builder>() {
          @Override
          public RegFlowComponent.Builder get() {
            return new RegFlowComponentBuilder();
          }
        };
    // Its result is the only map entry for the whole registration flow.
    this.provideRegFlowBuilderProvider =
        AppModule_ProvideRegFlowBuilderFactory.create(
            builder.appModule, regFlowComponentBuilderProvider);
    this.myPrefsComponentBuilderProvider =
        new Provider<MyPrefsComponent.Builder>() {
          @Override
          public MyPrefsComponent.Builder get() {
            return new MyPrefsComponentBuilder();
          }
        };
    this.provideMyPrefsBuilderProvider =
        AppModule_ProvideMyPrefsBuilderFactory.create(
            builder.appModule, myPrefsComponentBuilderProvider);
    this.conditionsComponentBuilderProvider =
        new Provider<ConditionsComponent.Builder>() {
          @Override
          public ConditionsComponent.Builder get() {
            return new ConditionsComponentBuilder();
          }
        };
    this.provideConditionsBuilderProvider =
        AppModule_ProvideConditionsBuilderFactory.create(
            builder.appModule, conditionsComponentBuilderProvider);
    // Main flow builders, again one new object per get().
    this.mainFlowComponentBuilderProvider =
        new Provider<MainFlowComponent.Builder>() {
          @Override
          public MainFlowComponent.Builder get() {
            return new MainFlowComponentBuilder();
          }
        };
    // Becomes the MainActivity map value.
    this.provideMainFlowBuilderProvider =
        AppModule_ProvideMainFlowBuilderFactory.create(
            builder.appModule, mainFlowComponentBuilderProvider);
    this.editProfileComponentBuilderProvider =
        new Provider<EditProfileComponent.Builder>() {
          @Override
          public EditProfileComponent.Builder get() {
            return new EditProfileComponentBuilder();
          }
        };
    this.providEditProfileBuilderProvider =
        AppModule_ProvidEditProfileBuilderFactory.create(
            builder.appModule, editProfileComponentBuilderProvider);
    this.mainFragmentComponentBuilderProvider =
        new Provider<MainFragmentComponent.Builder>() {
          @Override
          public MainFragmentComponent.Builder get() {
            return new MainFragmentComponentBuilder();
          }
        };
    this.provideMainFragmentBuilderProvider =
        AppModule_ProvideMainFragmentBuilderFactory.create(
            builder.appModule, mainFragmentComponentBuilderProvider);
    this.getHelpComponentBuilderProvider =
        new Provider<GetHelpComponent.Builder>() {
          @Override
          public GetHelpComponent.Builder get() {
            return new GetHelpComponentBuilder();
          }
        };
    this.provideGetHelpBuilderProvider =
        AppModule_ProvideGetHelpBuilderFactory.create(
            builder.appModule, getHelpComponentBuilderProvider);
    this.inviteFriendsFragmentComponentBuilderProvider =
        new Provider<InviteFriendsFragmentComponent.Builder>() {
          @Override
          public InviteFriendsFragmentComponent.Builder get() {
            return new InviteFriendsFragmentComponentBuilder();
          }
        };
    this.provideInviteFriendsBuilderProvider =
        AppModule_ProvideInviteFriendsBuilderFactory.create(
            builder.appModule, inviteFriendsFragmentComponentBuilderProvider);
    this.myAdmirersComponentBuilderProvider =
        new Provider<MyAdmirersComponent.Builder>() {
          @Override
          public MyAdmirersComponent.Builder get() {
            return new MyAdmirersComponentBuilder();
          }
        };
    this.provideMyAdmirersBuilderProvider =
        AppModule_ProvideMyAdmirersBuilderFactory.create(
            builder.appModule, myAdmirersComponentBuilderProvider);
    this.myMatchesComponentBuilderProvider =
        new Provider<MyMatchesComponent.Builder>() {
          @Override
          public MyMatchesComponent.Builder get() {
            return new MyMatchesComponentBuilder();
          }
        };
    this.provideMyMatchesBuilderProvider =
        AppModule_ProvideMyMatchesBuilderFactory.create(
            builder.appModule, myMatchesComponentBuilderProvider);
    this.termsFragmentComponentBuilderProvider =
        new Provider<TermsFragmentComponent.Builder>() {
          @Override
          public TermsFragmentComponent.Builder get() {
            return new TermsFragmentComponentBuilder();
          }
        };
    this.provideTermsFragmentBuilderProvider =
        AppModule_ProvideTermsFragmentBuilderFactory.create(
            builder.appModule, termsFragmentComponentBuilderProvider);
    this.showcaseComponentBuilderProvider =
        new Provider<ShowcaseComponent.Builder>() {
          @Override
          public ShowcaseComponent.Builder get() {
            return new ShowcaseComponentBuilder();
          }
        };
    this.provideShowcaseBuilderProvider =
        AppModule_ProvideShowcaseBuilderFactory.create(
            builder.appModule, showcaseComponentBuilderProvider);
    this.galleryDetailComponentBuilderProvider =
        new Provider<GalleryDetailComponent.Builder>() {
          @Override
          public GalleryDetailComponent.Builder get() {
            return new GalleryDetailComponentBuilder();
          }
        };
    this.provideGalleryDetailBuilderProvider =
        AppModule_ProvideGalleryDetailBuilderFactory.create(
            builder.appModule, galleryDetailComponentBuilderProvider);
    this.profileInfoComponentBuilderProvider =
        new Provider<ProfileInfoComponent.Builder>() {
          @Override
          public ProfileInfoComponent.Builder get() {
            return new ProfileInfoComponentBuilder();
          }
        };
    this.provideProfileInfoBuilderProvider =
        AppModule_ProvideProfileInfoBuilderFactory.create(
            builder.appModule, profileInfoComponentBuilderProvider);
    // The chat builder provider, paired below with the factory that is stored under ChatFragment.
    this.chatComponentBuilderProvider =
        new Provider<ChatComponent.Builder>() {
          @Override
          public ChatComponent.Builder get() {
            return new ChatComponentBuilder();
          }
        };
    this.provideChatActivityBuilderProvider =
        AppModule_ProvideChatActivityBuilderFactory.create(
            builder.appModule, chatComponentBuilderProvider);
    this.cutVideoComponentBuilderProvider =
        new Provider<CutVideoComponent.Builder>() {
          @Override
          public CutVideoComponent.Builder get() {
            return new CutVideoComponentBuilder();
          }
        };
    this.provideCutVideoBuilderProvider =
        AppModule_ProvideCutVideoBuilderFactory.create(
            builder.appModule, cutVideoComponentBuilderProvider);
    this.adsPageComponentBuilderProvider =
        new Provider<AdsPageComponent.Builder>() {
          @Override
          public AdsPageComponent.Builder get() {
            return new AdsPageComponentBuilder();
          }
        };
    this.provideAdsPageBuilderProvider =
        AppModule_ProvideAdsPageBuilderFactory.create(
            builder.appModule, adsPageComponentBuilderProvider);
    this.fifthPageComponentBuilderProvider =
        new Provider<FifthPageComponent.Builder>() {
          @Override
          public FifthPageComponent.Builder get() {
            return new FifthPageComponentBuilder();
          }
        };
    this.provideFifthPageBuilderProvider =
        AppModule_ProvideFifthPageBuilderFactory.create(
            builder.appModule, fifthPageComponentBuilderProvider);
    this.firstPageComponentBuilderProvider =
        new Provider<FirstPageComponent.Builder>() {
          @Override
          public FirstPageComponent.Builder get() {
            return new FirstPageComponentBuilder();
          }
        };
    this.provideFirstPageBuilderProvider =
        AppModule_ProvideFirstPageBuilderFactory.create(
            builder.appModule, firstPageComponentBuilderProvider);
    this.fourthPageComponentBuilderProvider =
        new Provider<FourthPageComponent.Builder>() {
          @Override
          public FourthPageComponent.Builder get() {
            return new FourthPageComponentBuilder();
          }
        };
    this.provideFourthPageBuilderProvider =
        AppModule_ProvideFourthPageBuilderFactory.create(
            builder.appModule, fourthPageComponentBuilderProvider);
    this.secondPageComponentBuilderProvider =
        new Provider<SecondPageComponent.Builder>() {
          @Override
          public SecondPageComponent.Builder get() {
            return new SecondPageComponentBuilder();
          }
        };
    this.provideSecondPageBuilderProvider =
        AppModule_ProvideSecondPageBuilderFactory.create(
            builder.appModule, secondPageComponentBuilderProvider);
    this.thirdPageComponentBuilderProvider =
        new Provider<ThirdPageComponent.Builder>() {
          @Override
          public ThirdPageComponent.Builder get() {
            return new ThirdPageComponentBuilder();
          }
        };
    this.provideThirdPageBuilderProvider =
        AppModule_ProvideThirdPageBuilderFactory.create(
            builder.appModule, thirdPageComponentBuilderProvider);
    // Last raw builder provider; nothing in this block depends on the order of the pairs.
    this.profileItemDetailComponentBuilderProvider =
        new Provider<ProfileItemDetailComponent.Builder>() {
          @Override
          public ProfileItemDetailComponent.Builder get() {
            return new ProfileItemDetailComponentBuilder();
          }
        };
    // Completes the 26 map values; every field named in the map has been assigned by this point.
    this.provideProfileItemDetailBuilderProvider =
        AppModule_ProvideProfileItemDetailBuilderFactory.create(
            builder.appModule, profileItemDetailComponentBuilderProvider);
    // DoubleCheck caches the module's context after the first get(). Every factory below that
    // passes provideContextProvider must come after this line.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    // DoubleCheck only defers the factory. Nothing is created until the client is first requested,
    // so constructing the component performs no network setup.
    this.provideInterceptorProvider =
        DoubleCheck.provider(NetworkModule_ProvideInterceptorFactory.create(builder.networkModule));
    // Like the logging interceptor, it needs only the network module.
    this.provideInterceptorGlobalResponseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideInterceptorGlobalResponseFactory.create(builder.networkModule));
    // Captures the context provider assigned above; if this line moved above it, the factory would
    // receive null.
    this.provideAuthorizationInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAuthorizationInterceptorFactory.create(
                builder.networkModule, provideContextProvider));
    // Same inputs as the authorization interceptor: the network module and the context.
    this.provideUserAgentInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideUserAgentInterceptorFactory.create(
                builder.networkModule, provideContextProvider));
    // Takes the four interceptor providers rather than instances, so they are created only when
    // the client itself is first built. Example: the first ServerAPI get() calls the Retrofit
    // provider, which calls this client provider, which pulls the four interceptors. A later
    // SuspendServerAPI get() reuses the cached client.
    this.provideClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideClientFactory.create(
                builder.networkModule,
                provideInterceptorProvider,
                provideInterceptorGlobalResponseProvider,
                provideAuthorizationInterceptorProvider,
                provideUserAgentInterceptorProvider));
    // Needs the client and the context, so it is placed after both.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, provideClientProvider, provideContextProvider));
    // Retrofit must already be assigned here. Every server-facing repository reaches Retrofit only
    // through this provider.
    this.provideServerAPIProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideServerAPIFactory.create(
                builder.networkModule, provideRetrofitProvider));
    // Database from the db module and the context; it precedes the billing cache and preferences
    // providers that capture it.
    this.provideAppDatabase$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            DbModule_ProvideAppDatabase$app_telvoTraReleaseFactory.create(
                builder.dbModule, provideContextProvider));
    // Assigned before the session because the session factory captures this field; swapping the
    // lines would hand that factory null.
    this.provideAdsRepo$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            SessionModule_ProvideAdsRepo$app_telvoTraReleaseFactory.create(
                builder.sessionModule,
                provideContextProvider,
                provideServerAPIProvider));
    // Same inputs as the ads repository, and the same need to come before the session.
    this.provideInstagramRepoImplProvider =
        DoubleCheck.provider(
            SessionModule_ProvideInstagramRepoImplFactory.create(
                builder.sessionModule,
                provideContextProvider,
                provideServerAPIProvider));
    // Follows the ads and Instagram providers it captures, and precedes billing, which needs the
    // session.
    this.provideSession$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            SessionModule_ProvideSession$app_telvoTraReleaseFactory.create(
                builder.sessionModule,
                provideContextProvider,
                provideAdsRepo$app_telvoTraReleaseProvider,
                provideInstagramRepoImplProvider));
    // Follows the database provider it captures.
    this.provideBillingLocalCache$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            BillingModule_ProvideBillingLocalCache$app_telvoTraReleaseFactory.create(
                builder.billingModule, provideAppDatabase$app_telvoTraReleaseProvider));
    // End of the billing chain: context, the cache above, ServerAPI and the session are all
    // assigned earlier in this method.
    this.provideBillingRepo$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            BillingModule_ProvideBillingRepo$app_telvoTraReleaseFactory.create(
                builder.billingModule,
                provideContextProvider,
                provideBillingLocalCache$app_telvoTraReleaseProvider,
                provideServerAPIProvider,
                provideSession$app_telvoTraReleaseProvider));
    // Comes from the terms-privacy module but yields MyPreferencesRepository; ServerAPI and the
    // database are both assigned above.
    this.provideMyPreferencesImpl$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            TermsPrivacyModule_ProvideMyPreferencesImpl$app_telvoTraReleaseFactory.create(
                builder.termsPrivacyModule,
                provideServerAPIProvider,
                provideAppDatabase$app_telvoTraReleaseProvider));
    // Receives the same cached client provider as the Retrofit above, so both Retrofit objects
    // wrap one OkHttpClient.
    this.provideRetrofitSuspendProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitSuspendFactory.create(
                builder.networkModule, provideClientProvider, provideContextProvider));
    // Follows its Retrofit. This API goes only to the ConnectionsRepo factories of the screen
    // components.
    this.provideSuspendServerAPIProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideSuspendServerAPIFactory.create(
                builder.networkModule, provideRetrofitSuspendProvider));
    // Terms-privacy object built from the module and the context only; only the terms screen
    // component uses it.
    this.provideTermsPrivacy$app_telvoTraReleaseProvider =
        DoubleCheck.provider(
            TermsPrivacyModule_ProvideTermsPrivacy$app_telvoTraReleaseFactory.create(
                builder.termsPrivacyModule, provideContextProvider));
  }

  /**
   * Public injection entry. The holder receives a map built afresh on this call.
   */
  @Override
  public void injectComponentsHolder(ComponentsHolder componentsHolder) {
    injectComponentsHolder2(componentsHolder);
  }

  /**
   * Returns the holder it was given. Calling it twice gives the holder two separate map objects
   * whose providers are identical.
   */
  private ComponentsHolder injectComponentsHolder2(ComponentsHolder instance) {
    // Passes the holder and the class-keyed builder map to the holder's injector helper.
    ComponentsHolder_MembersInjector.injectBuilders(
        instance, getMapOfClassOfAndProviderOfViewComponentBuilderOfAnd());
    return instance;
  }

  /**
   * Returned by the raw step 1 provider. module() optionally supplies a module; each build() makes
   * a new component with its own cached repository and presenter.
   */
  private final class LoginStep1ComponentBuilder implements LoginStep1Component.Builder {
    /**
     * Stays null until module() or build() sets it.
     */
    private LoginStep1Module loginStep1Module;

    @Override
    public LoginStep1ComponentBuilder module(LoginStep1Module module) {
      // checkNotNull throws NullPointerException on null, so a null module fails here instead of
      // falling back to the default in build().
      this.loginStep1Module = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public LoginStep1Component build() {
      // A missing module is replaced by a default that is stored in the field, so a later build()
      // on this same builder reuses that module instance.
      if (loginStep1Module == null) {
        this.loginStep1Module = new LoginStep1Module();
      }
      // Passes itself so the component's initialize can read the chosen module.
      return new LoginStep1ComponentImpl(this);
    }
  }

  /**
   * Per-screen graph. Its cached providers live only as long as this object, while app-wide
   * providers come from DaggerAppComponent.this.
   */
  private final class LoginStep1ComponentImpl implements LoginStep1Component {
    /**
     * LoginRepoImpl cache for this component only. Other screens that need one build their own
     * through their own modules, so screens do not share a login repository.
     */
    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    /**
     * Cached presenter; every inject call on this component receives the same instance.
     */
    private Provider<LoginStep1Contract.Presenter> providePresenterProvider;

    private LoginStep1ComponentImpl(LoginStep1ComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The login repository comes first because the presenter factory captures its provider;
     * reversing the two would pass null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LoginStep1ComponentBuilder builder) {
      // Depends on context, ServerAPI, database and session, all app-wide.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              LoginStep1Module_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.loginStep1Module,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter combines the local login repository with the app-wide context, session and
      // billing providers.
      this.providePresenterProvider =
          DoubleCheck.provider(
              LoginStep1Module_ProvidePresenterFactory.create(
                  builder.loginStep1Module,
                  DaggerAppComponent.this.provideContextProvider,
                  provideLogin$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(LoginStep1Activity target) {
      injectLoginStep1Activity(target);
    }

    /**
     * The first get() builds the presenter, which in turn builds the login repository; later calls
     * on this component return the cached presenter.
     */
    private LoginStep1Activity injectLoginStep1Activity(LoginStep1Activity instance) {
      LoginStep1Activity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Same rules as the step 1 builder: an optional non-null module, with a default module on
   * build().
   */
  private final class LoginStep2ComponentBuilder implements LoginStep2Component.Builder {
    private LoginStep2Module loginStep2Module;

    @Override
    public LoginStep2ComponentBuilder module(LoginStep2Module module) {
      // A null module throws NullPointerException here.
      this.loginStep2Module = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public LoginStep2Component build() {
      // The default module is kept in the field for reuse by later build() calls.
      if (loginStep2Module == null) {
        this.loginStep2Module = new LoginStep2Module();
      }
      return new LoginStep2ComponentImpl(this);
    }
  }

  /**
   * Step 2 graph. Its login repository is separate from the one a step 1 component holds.
   */
  private final class LoginStep2ComponentImpl implements LoginStep2Component {
    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    private Provider<LoginStep2Contract.Presenter> providePresenterProvider;

    private LoginStep2ComponentImpl(LoginStep2ComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Repository before presenter, since the presenter factory captures the repository provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LoginStep2ComponentBuilder builder) {
      // Same four app-wide inputs as the step 1 login repository.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              LoginStep2Module_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.loginStep2Module,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // Unlike step 1, this presenter takes only the context and the login repository, not the
      // session or billing.
      this.providePresenterProvider =
          DoubleCheck.provider(
              LoginStep2Module_ProvidePresenterFactory.create(
                  builder.loginStep2Module,
                  DaggerAppComponent.this.provideContextProvider,
                  provideLogin$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(LoginStep2Activity target) {
      injectLoginStep2Activity(target);
    }

    /**
     * The first get() creates the presenter and the login repository; later calls return the
     * cached presenter.
     */
    private LoginStep2Activity injectLoginStep2Activity(LoginStep2Activity instance) {
      LoginStep2Activity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder with an optional CountriesModule, following the same null and default rules.
   */
  private final class CountriesComponentBuilder implements CountriesComponent.Builder {
    private CountriesModule countriesModule;

    @Override
    public CountriesComponentBuilder module(CountriesModule module) {
      this.countriesModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public CountriesComponent build() {
      // Falls back to a new module when none was given.
      if (countriesModule == null) {
        this.countriesModule = new CountriesModule();
      }
      return new CountriesComponentImpl(this);
    }
  }

  /**
   * The smallest graph here: one cached presenter built from the app-wide context.
   */
  private final class CountriesComponentImpl implements CountriesComponent {
    private Provider<CountriesContract.Presenter> providePresenterProvider;

    private CountriesComponentImpl(CountriesComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CountriesComponentBuilder builder) {
      // Only the context comes from the app component; no network, database or session object is
      // touched.
      this.providePresenterProvider =
          DoubleCheck.provider(
              CountriesModule_ProvidePresenterFactory.create(
                  builder.countriesModule, DaggerAppComponent.this.provideContextProvider));
    }

    @Override
    public void inject(CountriesActivity target) {
      injectCountriesActivity(target);
    }

    /**
     * Injects the cached presenter into the countries activity.
     */
    private CountriesActivity injectCountriesActivity(CountriesActivity instance) {
      CountriesActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the registration component, with the same null check and default module rules as
   * the others.
   */
  private final class RegFlowComponentBuilder implements RegFlowComponent.Builder {
    private RegFLowModule regFLowModule;

    @Override
    public RegFlowComponentBuilder module(RegFLowModule module) {
      // A null module throws here.
      this.regFLowModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public RegFlowComponent build() {
      // Default RegFLowModule, kept for later build() calls.
      if (regFLowModule == null) {
        this.regFLowModule = new RegFLowModule();
      }
      return new RegFlowComponentImpl(this);
    }
  }

  /**
   * One component serves the registration activity and six fragments, and all of them are injected
   * with the same cached presenter.
   */
  private final class RegFlowComponentImpl implements RegFlowComponent {
    /**
     * Login repository local to this registration component.
     */
    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    /**
     * Invitations repository cached per registration component.
     */
    private Provider<InvitationsRepositoryImpl> provideInvitations$app_telvoTraReleaseProvider;

    /**
     * Registration repository cached per registration component.
     */
    private Provider<RegistrationRepository> provideRegistration$app_telvoTraReleaseProvider;

    private Provider<RegFlowContract.Presenter> providePresenterProvider;

    private RegFlowComponentImpl(RegFlowComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Registration and invitations go first, then login, then the presenter, which captures all
     * three. Any provider used before its assignment would reach its factory as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RegFlowComponentBuilder builder) {
      // Takes ServerAPI, session and context, in that order.
      this.provideRegistration$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              RegFLowModule_ProvideRegistration$app_telvoTraReleaseFactory.create(
                  builder.regFLowModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideContextProvider
              )
          );
      // Needs only ServerAPI and session.
      this.provideInvitations$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              RegFLowModule_ProvideInvitations$app_telvoTraReleaseFactory.create(
                  builder.regFLowModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // Same four app-wide inputs as every other login repository here.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              RegFLowModule_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.regFLowModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets seven inputs: the context, the three local repositories, and the
      // app-wide session, Instagram and billing providers.
      this.providePresenterProvider =
          DoubleCheck.provider(
              RegFLowModule_ProvidePresenterFactory.create(
                  builder.regFLowModule,
                  DaggerAppComponent.this.provideContextProvider,
                  provideRegistration$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideInvitations$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideInstagramRepoImplProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider,
                  provideLogin$app_telvoTraReleaseProvider
              )
          );
    }

    /**
     * Each inject overload delegates to a helper for one screen of the flow.
     */
    @Override
    public void inject(RegFlowActivity target) {
      injectRegFlowActivity(target);
    }

    @Override
    public void inject(NameFragment target) {
      injectNameFragment(target);
    }

    @Override
    public void inject(MyStoryFragment target) {
      injectMyStoryFragment(target);
    }

    @Override
    public void inject(MyPhotosVideosFragment target) {
      injectMyPhotosVideosFragment(target);
    }

    @Override
    public void inject(JobScoolFragment target) {
      injectJobScoolFragment(target);
    }

    @Override
    public void inject(BirthdayGenderFragment target) {
      injectBirthdayGenderFragment(target);
    }

    @Override
    public void inject(AboutMeFragment target) {
      injectAboutMeFragment(target);
    }

    /**
     * Example: inject RegFlowActivity, then NameFragment, from one instance. The first get()
     * creates the presenter and its three repositories; the second returns that same presenter.
     */
    private RegFlowActivity injectRegFlowActivity(RegFlowActivity instance) {
      RegFlowActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    private NameFragment injectNameFragment(NameFragment instance) {
      // Same cached presenter object as the activity receives.
      NameFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    private MyStoryFragment injectMyStoryFragment(MyStoryFragment instance) {
      // Shares the flow's single presenter.
      MyStoryFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    private MyPhotosVideosFragment injectMyPhotosVideosFragment(MyPhotosVideosFragment instance) {
      // Shares the flow's single presenter.
      MyPhotosVideosFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    private JobScoolFragment injectJobScoolFragment(JobScoolFragment instance) {
      // Shares the flow's single presenter.
      JobScoolFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    private BirthdayGenderFragment injectBirthdayGenderFragment(BirthdayGenderFragment instance) {
      // Shares the flow's single presenter.
      BirthdayGenderFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }

    private AboutMeFragment injectAboutMeFragment(AboutMeFragment instance) {
      // Shares the flow's single presenter; no fragment in this component gets its own.
      AboutMeFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the preferences component; module() rejects null.
   */
  private final class MyPrefsComponentBuilder implements MyPrefsComponent.Builder {
    private MyPrefsModule myPrefsModule;

    @Override
    public MyPrefsComponentBuilder module(MyPrefsModule module) {
      this.myPrefsModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public MyPrefsComponent build() {
      // Default MyPrefsModule when none was supplied.
      if (myPrefsModule == null) {
        this.myPrefsModule = new MyPrefsModule();
      }
      return new MyPrefsComponentImpl(this);
    }
  }

  /**
   * Preferences graph: one local registration repository and a cached presenter.
   */
  private final class MyPrefsComponentImpl implements MyPrefsComponent {
    private Provider<RegistrationRepository> provideRegistration$app_telvoTraReleaseProvider;

    private Provider<MyPreferencesContract.Presenter> providePresenterProvider;

    private MyPrefsComponentImpl(MyPrefsComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Registration before presenter because the presenter factory captures it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MyPrefsComponentBuilder builder) {
      // Registration repository from ServerAPI, session and context.
      this.provideRegistration$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MyPrefsModule_ProvideRegistration$app_telvoTraReleaseFactory.create(
                  builder.myPrefsModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideContextProvider
              )
          );
      // The presenter takes the app-wide preferences repository, shared with any other holder of
      // that provider, together with the local registration repository, session and billing.
      this.providePresenterProvider =
          DoubleCheck.provider(
              MyPrefsModule_ProvidePresenterFactory.create(
                  builder.myPrefsModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideMyPreferencesImpl$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideRegistration$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(MyPreferencesFragment target) {
      injectMyPreferencesFragment(target);
    }

    /**
     * The first get() also builds the registration repository.
     */
    private MyPreferencesFragment injectMyPreferencesFragment(MyPreferencesFragment instance) {
      MyPreferencesFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the conditions component, with the usual null and default rules.
   */
  private final class ConditionsComponentBuilder implements ConditionsComponent.Builder {
    private ConditionsModule conditionsModule;

    @Override
    public ConditionsComponentBuilder module(ConditionsModule module) {
      this.conditionsModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ConditionsComponent build() {
      // Default module when none was supplied.
      if (conditionsModule == null) {
        this.conditionsModule = new ConditionsModule();
      }
      return new ConditionsComponentImpl(this);
    }
  }

  /**
   * Holds only a cached presenter; every input comes from the app component.
   */
  private final class ConditionsComponentImpl implements ConditionsComponent {
    private Provider<ConditionsContract.Presenter> providePresenterProvider;

    private ConditionsComponentImpl(ConditionsComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConditionsComponentBuilder builder) {
      // Context, session and billing, all app-wide.
      this.providePresenterProvider =
          DoubleCheck.provider(
              ConditionsModule_ProvidePresenterFactory.create(
                  builder.conditionsModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(ConditionsFragment target) {
      injectConditionsFragment(target);
    }

    /**
     * Injects the cached presenter into the conditions fragment.
     */
    private ConditionsFragment injectConditionsFragment(ConditionsFragment instance) {
      ConditionsFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the main flow component.
   */
  private final class MainFlowComponentBuilder implements MainFlowComponent.Builder {
    private MainFlowModule mainFlowModule;

    @Override
    public MainFlowComponentBuilder module(MainFlowModule module) {
      this.mainFlowModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public MainFlowComponent build() {
      // Default MainFlowModule when none was set.
      if (mainFlowModule == null) {
        this.mainFlowModule = new MainFlowModule();
      }
      return new MainFlowComponentImpl(this);
    }
  }

  /**
   * Main activity graph with its own connections and login repositories.
   */
  private final class MainFlowComponentImpl implements MainFlowComponent {
    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<MainContract.MainActivityPresenter> providePresenterProvider;

    private MainFlowComponentImpl(MainFlowComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Connections and login are assigned before the presenter that captures them. Neither takes
     * the other, so their relative order does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainFlowComponentBuilder builder) {
      // This ConnectionsRepo takes both ServerAPI and SuspendServerAPI, plus context and session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MainFlowModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.mainFlowModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // Login repository with the usual four app-wide inputs.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MainFlowModule_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.mainFlowModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets six inputs: the context, the two local repositories, and the app-wide
      // session, Instagram and billing providers.
      this.providePresenterProvider =
          DoubleCheck.provider(
              MainFlowModule_ProvidePresenterFactory.create(
                  builder.mainFlowModule,
                  DaggerAppComponent.this.provideContextProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideLogin$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideInstagramRepoImplProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(MainActivity target) {
      injectMainActivity(target);
    }

    /**
     * The first get() builds the presenter and both local repositories.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the edit profile component.
   */
  private final class EditProfileComponentBuilder implements EditProfileComponent.Builder {
    private EditProfileModule editProfileModule;

    @Override
    public EditProfileComponentBuilder module(EditProfileModule module) {
      // A null module throws here.
      this.editProfileModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public EditProfileComponent build() {
      // Default module when none was set.
      if (editProfileModule == null) {
        this.editProfileModule = new EditProfileModule();
      }
      return new EditProfileComponentImpl(this);
    }
  }

  /**
   * Edit profile graph with local registration and login repositories.
   */
  private final class EditProfileComponentImpl implements EditProfileComponent {
    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    private Provider<RegistrationRepository> provideRegistration$app_telvoTraReleaseProvider;

    private Provider<EditProfileContract.Presenter> providePresenterProvider;

    private EditProfileComponentImpl(EditProfileComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Both repositories precede the presenter that captures them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final EditProfileComponentBuilder builder) {
      // Registration repository from ServerAPI, session and context.
      this.provideRegistration$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              EditProfileModule_ProvideRegistration$app_telvoTraReleaseFactory.create(
                  builder.editProfileModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideContextProvider
              )
          );
      // Login repository from context, ServerAPI, database and session.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              EditProfileModule_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.editProfileModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets six inputs: context, session, the two local repositories, billing and
      // Instagram.
      this.providePresenterProvider =
          DoubleCheck.provider(
              EditProfileModule_ProvidePresenterFactory.create(
                  builder.editProfileModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideRegistration$app_telvoTraReleaseProvider,
                  provideLogin$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideInstagramRepoImplProvider
              )
          );
    }

    @Override
    public void inject(EditProfileFragment target) {
      injectEditProfileFragment(target);
    }

    /**
     * The first get() builds the presenter and both local repositories.
     */
    private EditProfileFragment injectEditProfileFragment(EditProfileFragment instance) {
      EditProfileFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the main fragment component.
   */
  private final class MainFragmentComponentBuilder implements MainFragmentComponent.Builder {
    private MainFragmentModule mainFragmentModule;

    @Override
    public MainFragmentComponentBuilder module(MainFragmentModule module) {
      this.mainFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public MainFragmentComponent build() {
      // Default module when none was set.
      if (mainFragmentModule == null) {
        this.mainFragmentModule = new MainFragmentModule();
      }
      return new MainFragmentComponentImpl(this);
    }
  }

  /**
   * Main fragment graph with local connections and matches repositories.
   */
  private final class MainFragmentComponentImpl implements MainFragmentComponent {
    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<MatchesRepo> provideMatchesRepo$app_telvoTraReleaseProvider;

    private Provider<MainFragmentContract.Presenter> providePresenterProvider;

    private MainFragmentComponentImpl(MainFragmentComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Both repositories are assigned before the presenter captures them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainFragmentComponentBuilder builder) {
      // ConnectionsRepo with context, both API providers and the session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MainFragmentModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.mainFragmentModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // MatchesRepo needs only the context and ServerAPI; it gets no session.
      this.provideMatchesRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MainFragmentModule_ProvideMatchesRepo$app_telvoTraReleaseFactory.create(
                  builder.mainFragmentModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider
              )
          );
      // The presenter gets five inputs: context, session, the two local repositories and billing.
      this.providePresenterProvider =
          DoubleCheck.provider(
              MainFragmentModule_ProvidePresenterFactory.create(
                  builder.mainFragmentModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider,
                  provideMatchesRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(MainFragment target) {
      injectMainFragment(target);
    }

    /**
     * The first get() builds the presenter and its two repositories.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
      MainFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the help component.
   */
  private final class GetHelpComponentBuilder implements GetHelpComponent.Builder {
    private GetHelpModule getHelpModule;

    @Override
    public GetHelpComponentBuilder module(GetHelpModule module) {
      this.getHelpModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public GetHelpComponent build() {
      // Default module when none was set.
      if (getHelpModule == null) {
        this.getHelpModule = new GetHelpModule();
      }
      return new GetHelpComponentImpl(this);
    }
  }

  /**
   * Help graph with three local repositories and a presenter.
   */
  private final class GetHelpComponentImpl implements GetHelpComponent {
    private Provider<RegistrationRepository> provideRegistration$app_telvoTraReleaseProvider;

    private Provider<GetHelpRepositoryImpl> provideGetHelpRepositoryImpl$app_telvoTraReleaseProvider;

    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<GetHelpContract.GetHelpPresenter> providePresenterProvider;

    private GetHelpComponentImpl(GetHelpComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The three repositories come first; the presenter captures all of them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final GetHelpComponentBuilder builder) {
      // Registration repository from ServerAPI, session and context.
      this.provideRegistration$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              GetHelpModule_ProvideRegistration$app_telvoTraReleaseFactory.create(
                  builder.getHelpModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideContextProvider
              )
          );
      // The help repository needs only ServerAPI.
      this.provideGetHelpRepositoryImpl$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              GetHelpModule_ProvideGetHelpRepositoryImpl$app_telvoTraReleaseFactory.create(
                  builder.getHelpModule, DaggerAppComponent.this.provideServerAPIProvider
              )
          );
      // ConnectionsRepo with context, both APIs and the session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              GetHelpModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.getHelpModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets five inputs: context, registration, session, the help repository and
      // connections.
      this.providePresenterProvider =
          DoubleCheck.provider(
              GetHelpModule_ProvidePresenterFactory.create(
                  builder.getHelpModule,
                  DaggerAppComponent.this.provideContextProvider,
                  provideRegistration$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideGetHelpRepositoryImpl$app_telvoTraReleaseProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(GetHelpFragment target) {
      injectGetHelpFragment(target);
    }

    /**
     * The first get() builds the presenter and its three repositories.
     */
    private GetHelpFragment injectGetHelpFragment(GetHelpFragment instance) {
      GetHelpFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the invite friends component.
   */
  private final class InviteFriendsFragmentComponentBuilder
      implements InviteFriendsFragmentComponent.Builder {
    private InviteFriendsFragmentModule inviteFriendsFragmentModule;

    @Override
    public InviteFriendsFragmentComponentBuilder module(
        InviteFriendsFragmentModule module) {
      // A null module throws here.
      this.inviteFriendsFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public InviteFriendsFragmentComponent build() {
      // Default module when none was set.
      if (inviteFriendsFragmentModule == null) {
        this.inviteFriendsFragmentModule = new InviteFriendsFragmentModule();
      }
      return new InviteFriendsFragmentComponentImpl(this);
    }
  }

  /**
   * Invite graph: a local invitations repository and a presenter.
   */
  private final class InviteFriendsFragmentComponentImpl
      implements InviteFriendsFragmentComponent {
    private Provider<InvitationsRepositoryImpl> provideInvitations$app_telvoTraReleaseProvider;

    private Provider<InviteFriendsContract.InviteFriendsPresenter> providePresenterProvider;

    private InviteFriendsFragmentComponentImpl(InviteFriendsFragmentComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InviteFriendsFragmentComponentBuilder builder) {
      // Invitations repository from ServerAPI and session.
      this.provideInvitations$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              InviteFriendsFragmentModule_ProvideInvitations$app_telvoTraReleaseFactory.create(
                  builder.inviteFriendsFragmentModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter uses context, the local invitations repository and session.
      this.providePresenterProvider =
          DoubleCheck.provider(
              InviteFriendsFragmentModule_ProvidePresenterFactory.create(
                  builder.inviteFriendsFragmentModule,
                  DaggerAppComponent.this.provideContextProvider,
                  provideInvitations$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(InviteFriendsFragment target) {
      injectInviteFriendsFragment(target);
    }

    /**
     * The first get() builds the presenter and the invitations repository.
     */
    private InviteFriendsFragment injectInviteFriendsFragment(InviteFriendsFragment instance) {
      InviteFriendsFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the admirers screen.
   */
  private final class MyAdmirersComponentBuilder implements MyAdmirersComponent.Builder {
    /**
     * The module type is written with its full package name; otherwise the same optional-module
     * rule as the other builders applies.
     */
    private com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersModule myAdmirersModule;

    @Override
    public MyAdmirersComponentBuilder module(
        com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersModule module) {
      // A null module throws here.
      this.myAdmirersModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public MyAdmirersComponent build() {
      // Default module, created under its full package name, when none was set.
      if (myAdmirersModule == null) {
        this.myAdmirersModule =
            new com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersModule();
      }
      return new MyAdmirersComponentImpl(this);
    }
  }

  /**
   * Admirers graph with a local connections repository and a presenter.
   */
  private final class MyAdmirersComponentImpl implements MyAdmirersComponent {
    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<MyAdmirersContract.MyAdmirersPresenter> providePresenterProvider;

    private MyAdmirersComponentImpl(MyAdmirersComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The connections repository must precede the presenter that captures it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MyAdmirersComponentBuilder builder) {
      // ConnectionsRepo with context, both APIs and the session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MyAdmirersModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.myAdmirersModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // Besides its local connections repository, the presenter receives the app-wide database
      // provider directly, plus context, session and billing.
      this.providePresenterProvider =
          DoubleCheck.provider(
              com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersModule_ProvidePresenterFactory.create(
                  builder.myAdmirersModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(MyAdmirersFragment target) {
      injectMyAdmirersFragment(target);
    }

    /**
     * The first get() builds the presenter and the connections repository.
     */
    private MyAdmirersFragment injectMyAdmirersFragment(MyAdmirersFragment instance) {
      MyAdmirersFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the matches component; module() rejects null and build() falls back to a new
   * MyMatchesModule.
   */
  private final class MyMatchesComponentBuilder implements MyMatchesComponent.Builder {
    /**
     * Its factories produce the MatchesRepo, LoginRepoImpl and MyMatches presenter.
     */
    private MyMatchesModule myMatchesModule;

    @Override
    public MyMatchesComponentBuilder module(MyMatchesModule module) {
      // A null module throws here.
      this.myMatchesModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public MyMatchesComponent build() {
      // Default module when none was set.
      if (myMatchesModule == null) {
        this.myMatchesModule = new MyMatchesModule();
      }
      return new MyMatchesComponentImpl(this);
    }
  }

  /**
   * Matches graph with local matches and login repositories.
   */
  private final class MyMatchesComponentImpl implements MyMatchesComponent {
    private Provider<MatchesRepo> provideMatchesRepo$app_telvoTraReleaseProvider;

    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    private Provider<MyMatchesContract.Presenter> providePresenterProvider;

    private MyMatchesComponentImpl(MyMatchesComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Both repositories are assigned before the presenter captures them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MyMatchesComponentBuilder builder) {
      // MatchesRepo needs only the context and ServerAPI.
      this.provideMatchesRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MyMatchesModule_ProvideMatchesRepo$app_telvoTraReleaseFactory.create(
                  builder.myMatchesModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider
              )
          );
      // Login repository with the usual four app-wide inputs.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              MyMatchesModule_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.myMatchesModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets six inputs: context, session, matches, database, billing and login.
      this.providePresenterProvider =
          DoubleCheck.provider(
              MyMatchesModule_ProvidePresenterFactory.create(
                  builder.myMatchesModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideMatchesRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider,
                  provideLogin$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(MyMatchesFragment target) {
      injectMyMatchesFragment(target);
    }

    /**
     * The first get() builds the presenter and both repositories.
     */
    private MyMatchesFragment injectMyMatchesFragment(MyMatchesFragment instance) {
      MyMatchesFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the terms component.
   */
  private final class TermsFragmentComponentBuilder implements TermsFragmentComponent.Builder {
    private TermsFragmentModule termsFragmentModule;

    @Override
    public TermsFragmentComponentBuilder module(TermsFragmentModule module) {
      this.termsFragmentModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public TermsFragmentComponent build() {
      // Default module when none was set.
      if (termsFragmentModule == null) {
        this.termsFragmentModule = new TermsFragmentModule();
      }
      return new TermsFragmentComponentImpl(this);
    }
  }

  /**
   * Terms graph holding only a cached presenter.
   */
  private final class TermsFragmentComponentImpl implements TermsFragmentComponent {
    private Provider<TermsFragmentContract.TermsPresenter> providePresenterProvider;

    private TermsFragmentComponentImpl(TermsFragmentComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TermsFragmentComponentBuilder builder) {
      // Only the context and the app-wide terms-privacy object feed the presenter.
      this.providePresenterProvider =
          DoubleCheck.provider(
              TermsFragmentModule_ProvidePresenterFactory.create(
                  builder.termsFragmentModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideTermsPrivacy$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(TermsAndPrivacyFragment target) {
      injectTermsAndPrivacyFragment(target);
    }

    /**
     * Injects the cached presenter into the terms fragment.
     */
    private TermsAndPrivacyFragment injectTermsAndPrivacyFragment(TermsAndPrivacyFragment instance) {
      TermsAndPrivacyFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the showcase component.
   */
  private final class ShowcaseComponentBuilder implements ShowcaseComponent.Builder {
    private ShowcaseModule showcaseModule;

    @Override
    public ShowcaseComponentBuilder module(ShowcaseModule module) {
      this.showcaseModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ShowcaseComponent build() {
      // Default module when none was set.
      if (showcaseModule == null) {
        this.showcaseModule = new ShowcaseModule();
      }
      return new ShowcaseComponentImpl(this);
    }
  }

  /**
   * Showcase graph holding only a cached presenter.
   */
  private final class ShowcaseComponentImpl implements ShowcaseComponent {
    private Provider<ShowcaseContract.Presenter> providePresenterProvider;

    private ShowcaseComponentImpl(ShowcaseComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShowcaseComponentBuilder builder) {
      // Context, billing and session, all app-wide.
      this.providePresenterProvider =
          DoubleCheck.provider(
              ShowcaseModule_ProvidePresenterFactory.create(
                  builder.showcaseModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(ShowcaseFragment target) {
      injectShowcaseFragment(target);
    }

    /**
     * Injects the cached presenter into the showcase fragment.
     */
    private ShowcaseFragment injectShowcaseFragment(ShowcaseFragment instance) {
      ShowcaseFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the gallery detail component.
   */
  private final class GalleryDetailComponentBuilder implements GalleryDetailComponent.Builder {
    private GalleryDetailModule galleryDetailModule;

    @Override
    public GalleryDetailComponentBuilder module(GalleryDetailModule module) {
      this.galleryDetailModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public GalleryDetailComponent build() {
      // Default module when none was set.
      if (galleryDetailModule == null) {
        this.galleryDetailModule = new GalleryDetailModule();
      }
      return new GalleryDetailComponentImpl(this);
    }
  }

  /**
   * Gallery detail graph holding only a cached presenter.
   */
  private final class GalleryDetailComponentImpl implements GalleryDetailComponent {
    private Provider<GalleryDetailContract.GalleryDetailPresenter> providePresenterProvider;

    private GalleryDetailComponentImpl(GalleryDetailComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GalleryDetailComponentBuilder builder) {
      // Context and session only.
      this.providePresenterProvider =
          DoubleCheck.provider(
              GalleryDetailModule_ProvidePresenterFactory.create(
                  builder.galleryDetailModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(GalleryDetailActivity target) {
      injectGalleryDetailActivity(target);
    }

    /**
     * Injects the cached presenter into the gallery detail activity.
     */
    private GalleryDetailActivity injectGalleryDetailActivity(GalleryDetailActivity instance) {
      GalleryDetailActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the profile info component.
   */
  private final class ProfileInfoComponentBuilder implements ProfileInfoComponent.Builder {
    private ProfileInfoModule profileInfoModule;

    @Override
    public ProfileInfoComponentBuilder module(ProfileInfoModule module) {
      this.profileInfoModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ProfileInfoComponent build() {
      // Default module when none was set.
      if (profileInfoModule == null) {
        this.profileInfoModule = new ProfileInfoModule();
      }
      return new ProfileInfoComponentImpl(this);
    }
  }

  /**
   * Profile info graph holding only a cached presenter.
   */
  private final class ProfileInfoComponentImpl implements ProfileInfoComponent {
    private Provider<ProfileInfoContract.Presenter> providePresenterProvider;

    private ProfileInfoComponentImpl(ProfileInfoComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileInfoComponentBuilder builder) {
      // Context, session, billing and Instagram, all app-wide.
      this.providePresenterProvider =
          DoubleCheck.provider(
              ProfileInfoModule_ProvidePresenterFactory.create(
                  builder.profileInfoModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideInstagramRepoImplProvider
              )
          );
    }

    @Override
    public void inject(ProfileInfoFragment target) {
      injectProfileInfoFragment(target);
    }

    /**
     * Injects the cached presenter into the profile info fragment.
     */
    private ProfileInfoFragment injectProfileInfoFragment(ProfileInfoFragment instance) {
      ProfileInfoFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the chat component.
   */
  private final class ChatComponentBuilder implements ChatComponent.Builder {
    private ChatModule chatModule;

    @Override
    public ChatComponentBuilder module(ChatModule module) {
      this.chatModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ChatComponent build() {
      // Default module when none was set.
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      return new ChatComponentImpl(this);
    }
  }

  /**
   * The largest screen graph: four local repositories and a presenter.
   */
  private final class ChatComponentImpl implements ChatComponent {
    private Provider<ChatRepository> provideChatRepositoryImplProvider;

    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<LoginRepoImpl> provideLogin$app_telvoTraReleaseProvider;

    private Provider<RegistrationRepository> provideRegistration$app_telvoTraReleaseProvider;

    private Provider<ChatContract.Presenter> providePresenterProvider;

    private ChatComponentImpl(ChatComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * All four repositories precede the presenter, which captures each of them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ChatComponentBuilder builder) {
      // The chat repository needs only the context and ServerAPI.
      this.provideChatRepositoryImplProvider =
          DoubleCheck.provider(
              ChatModule_ProvideChatRepositoryImplFactory.create(
                  builder.chatModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider
              )
          );
      // Registration repository from ServerAPI, session and context.
      this.provideRegistration$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              ChatModule_ProvideRegistration$app_telvoTraReleaseFactory.create(
                  builder.chatModule,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideContextProvider
              )
          );
      // ConnectionsRepo with context, both APIs and the session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              ChatModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.chatModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // Login repository with the usual four app-wide inputs.
      this.provideLogin$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              ChatModule_ProvideLogin$app_telvoTraReleaseFactory.create(
                  builder.chatModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets seven inputs: context, session, the chat, registration and connections
      // repositories, the database and login.
      this.providePresenterProvider =
          DoubleCheck.provider(
              ChatModule_ProvidePresenterFactory.create(
                  builder.chatModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideChatRepositoryImplProvider,
                  provideRegistration$app_telvoTraReleaseProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideAppDatabase$app_telvoTraReleaseProvider,
                  provideLogin$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(ChatFragment target) {
      injectChatFragment(target);
    }

    /**
     * The first get() builds the presenter and all four local repositories.
     */
    private ChatFragment injectChatFragment(ChatFragment instance) {
      ChatFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the video cutting component.
   */
  private final class CutVideoComponentBuilder implements CutVideoComponent.Builder {
    private CutVideoModule cutVideoModule;

    @Override
    public CutVideoComponentBuilder module(CutVideoModule module) {
      this.cutVideoModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public CutVideoComponent build() {
      // Default module when none was set.
      if (cutVideoModule == null) {
        this.cutVideoModule = new CutVideoModule();
      }
      return new CutVideoComponentImpl(this);
    }
  }

  /**
   * Video cutting graph with a local MediaInteractor and a presenter.
   */
  private final class CutVideoComponentImpl implements CutVideoComponent {
    private Provider<MediaInteractor> provideMediaInteractor$app_telvoTraReleaseProvider;

    private Provider<CutVideoContract.Presenter> providePresenterProvider;

    private CutVideoComponentImpl(CutVideoComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The interactor precedes the presenter that captures it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CutVideoComponentBuilder builder) {
      // The media interactor needs only the context; no network or session object is involved.
      this.provideMediaInteractor$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              CutVideoModule_ProvideMediaInteractor$app_telvoTraReleaseFactory.create(
                  builder.cutVideoModule, DaggerAppComponent.this.provideContextProvider));
      // The presenter uses the context and the local interactor.
      this.providePresenterProvider =
          DoubleCheck.provider(
              CutVideoModule_ProvidePresenterFactory.create(
                  builder.cutVideoModule,
                  DaggerAppComponent.this.provideContextProvider,
                  provideMediaInteractor$app_telvoTraReleaseProvider));
    }

    @Override
    public void inject(CutVideoFragment target) {
      injectCutVideoFragment(target);
    }

    /**
     * The first get() builds the presenter and the interactor.
     */
    private CutVideoFragment injectCutVideoFragment(CutVideoFragment instance) {
      CutVideoFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the ads page component.
   */
  private final class AdsPageComponentBuilder implements AdsPageComponent.Builder {
    private AdsPageModule adsPageModule;

    @Override
    public AdsPageComponentBuilder module(AdsPageModule module) {
      this.adsPageModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public AdsPageComponent build() {
      // Default module when none was set.
      if (adsPageModule == null) {
        this.adsPageModule = new AdsPageModule();
      }
      return new AdsPageComponentImpl(this);
    }
  }

  /**
   * Ads page graph holding only a cached presenter.
   */
  private final class AdsPageComponentImpl implements AdsPageComponent {
    private Provider<AdsPageContract.Presenter> providePresenterProvider;

    private AdsPageComponentImpl(AdsPageComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AdsPageComponentBuilder builder) {
      // Context and session; the app-wide AdsRepo is not passed here.
      this.providePresenterProvider =
          DoubleCheck.provider(
              AdsPageModule_ProvidePresenterFactory.create(
                  builder.adsPageModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(AdsPageFragment target) {
      injectAdsPageFragment(target);
    }

    /**
     * Injects the cached presenter into the ads page fragment.
     */
    private AdsPageFragment injectAdsPageFragment(AdsPageFragment instance) {
      AdsPageFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the fifth page component.
   */
  private final class FifthPageComponentBuilder implements FifthPageComponent.Builder {
    private FifthPageModule fifthPageModule;

    @Override
    public FifthPageComponentBuilder module(FifthPageModule module) {
      this.fifthPageModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public FifthPageComponent build() {
      // Default module when none was set.
      if (fifthPageModule == null) {
        this.fifthPageModule = new FifthPageModule();
      }
      return new FifthPageComponentImpl(this);
    }
  }

  /**
   * Fifth page graph holding only a cached presenter.
   */
  private final class FifthPageComponentImpl implements FifthPageComponent {
    private Provider<FifthPageContract.Presenter> providePresenterProvider;

    private FifthPageComponentImpl(FifthPageComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FifthPageComponentBuilder builder) {
      // Only the context feeds this presenter.
      this.providePresenterProvider =
          DoubleCheck.provider(
              FifthPageModule_ProvidePresenterFactory.create(
                  builder.fifthPageModule, DaggerAppComponent.this.provideContextProvider));
    }

    @Override
    public void inject(FifthPageFragment target) {
      injectFifthPageFragment(target);
    }

    /**
     * Injects the cached presenter into the fifth page fragment.
     */
    private FifthPageFragment injectFifthPageFragment(FifthPageFragment instance) {
      FifthPageFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the first page component.
   */
  private final class FirstPageComponentBuilder implements FirstPageComponent.Builder {
    private FirstPageModule firstPageModule;

    @Override
    public FirstPageComponentBuilder module(FirstPageModule module) {
      this.firstPageModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public FirstPageComponent build() {
      // Default module when none was set.
      if (firstPageModule == null) {
        this.firstPageModule = new FirstPageModule();
      }
      return new FirstPageComponentImpl(this);
    }
  }

  /**
   * First page graph with a local connections repository and a presenter.
   */
  private final class FirstPageComponentImpl implements FirstPageComponent {
    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<FirstPageContract.Presenter> providePresenterProvider;

    private FirstPageComponentImpl(FirstPageComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The repository precedes the presenter that captures it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final FirstPageComponentBuilder builder) {
      // ConnectionsRepo with context, both APIs and the session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              FirstPageModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.firstPageModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // The presenter gets context, session, billing and the local connections repository.
      this.providePresenterProvider =
          DoubleCheck.provider(
              FirstPageModule_ProvidePresenterFactory.create(
                  builder.firstPageModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(FirstPageFragment target) {
      injectFirstPageFragment(target);
    }

    /**
     * The first get() builds the presenter and its repository.
     */
    private FirstPageFragment injectFirstPageFragment(FirstPageFragment instance) {
      FirstPageFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the fourth page component.
   */
  private final class FourthPageComponentBuilder implements FourthPageComponent.Builder {
    private FourthPageModule fourthPageModule;

    @Override
    public FourthPageComponentBuilder module(FourthPageModule module) {
      this.fourthPageModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public FourthPageComponent build() {
      // Default module when none was set.
      if (fourthPageModule == null) {
        this.fourthPageModule = new FourthPageModule();
      }
      return new FourthPageComponentImpl(this);
    }
  }

  /**
   * Fourth page graph holding only a cached presenter.
   */
  private final class FourthPageComponentImpl implements FourthPageComponent {
    private Provider<FourthPageContract.Presenter> providePresenterProvider;

    private FourthPageComponentImpl(FourthPageComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FourthPageComponentBuilder builder) {
      // Context, session and Instagram, all app-wide.
      this.providePresenterProvider =
          DoubleCheck.provider(
              FourthPageModule_ProvidePresenterFactory.create(
                  builder.fourthPageModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideInstagramRepoImplProvider
              )
          );
    }

    @Override
    public void inject(FourthPageFragment target) {
      injectFourthPageFragment(target);
    }

    /**
     * Injects the cached presenter into the fourth page fragment.
     */
    private FourthPageFragment injectFourthPageFragment(FourthPageFragment instance) {
      FourthPageFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the second page component.
   */
  private final class SecondPageComponentBuilder implements SecondPageComponent.Builder {
    private SecondPageModule secondPageModule;

    @Override
    public SecondPageComponentBuilder module(SecondPageModule module) {
      this.secondPageModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public SecondPageComponent build() {
      // Default module when none was set.
      if (secondPageModule == null) {
        this.secondPageModule = new SecondPageModule();
      }
      return new SecondPageComponentImpl(this);
    }
  }

  /**
   * Second page graph holding only a cached presenter.
   */
  private final class SecondPageComponentImpl implements SecondPageComponent {
    private Provider<SecondPageContract.Presenter> providePresenterProvider;

    private SecondPageComponentImpl(SecondPageComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SecondPageComponentBuilder builder) {
      // Only the context feeds this presenter.
      this.providePresenterProvider =
          DoubleCheck.provider(
              SecondPageModule_ProvidePresenterFactory.create(
                  builder.secondPageModule, DaggerAppComponent.this.provideContextProvider));
    }

    @Override
    public void inject(SecondPageFragment target) {
      injectSecondPageFragment(target);
    }

    /**
     * Injects the cached presenter into the second page fragment.
     */
    private SecondPageFragment injectSecondPageFragment(SecondPageFragment instance) {
      SecondPageFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the third page component.
   */
  private final class ThirdPageComponentBuilder implements ThirdPageComponent.Builder {
    private ThirdPageModule thirdPageModule;

    @Override
    public ThirdPageComponentBuilder module(ThirdPageModule module) {
      this.thirdPageModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ThirdPageComponent build() {
      // Default module when none was set.
      if (thirdPageModule == null) {
        this.thirdPageModule = new ThirdPageModule();
      }
      return new ThirdPageComponentImpl(this);
    }
  }

  /**
   * Third page graph holding only a cached presenter.
   */
  private final class ThirdPageComponentImpl implements ThirdPageComponent {
    private Provider<ThirdPageContract.Presenter> providePresenterProvider;

    private ThirdPageComponentImpl(ThirdPageComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ThirdPageComponentBuilder builder) {
      // Only the context feeds this presenter.
      this.providePresenterProvider =
          DoubleCheck.provider(
              ThirdPageModule_ProvidePresenterFactory.create(
                  builder.thirdPageModule, DaggerAppComponent.this.provideContextProvider));
    }

    @Override
    public void inject(ThirdPageFragment target) {
      injectThirdPageFragment(target);
    }

    /**
     * Injects the cached presenter into the third page fragment.
     */
    private ThirdPageFragment injectThirdPageFragment(ThirdPageFragment instance) {
      ThirdPageFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the component that serves UserModelDetailFragment.
   */
  private final class ProfileItemDetailComponentBuilder
      implements ProfileItemDetailComponent.Builder {
    private ProfileItemDetailModule profileItemDetailModule;

    @Override
    public ProfileItemDetailComponentBuilder module(
        ProfileItemDetailModule module) {
      // A null module throws here.
      this.profileItemDetailModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public ProfileItemDetailComponent build() {
      // Default module when none was set.
      if (profileItemDetailModule == null) {
        this.profileItemDetailModule = new ProfileItemDetailModule();
      }
      return new ProfileItemDetailComponentImpl(this);
    }
  }

  /**
   * Detail graph with local connections and matches repositories.
   */
  private final class ProfileItemDetailComponentImpl
      implements ProfileItemDetailComponent {
    private Provider<ConnectionsRepo> provideConnectionsRepo$app_telvoTraReleaseProvider;

    private Provider<MatchesRepo> provideMatchesRepo$app_telvoTraReleaseProvider;

    private Provider<UserModelDetailContract.Presenter> providePresenterProvider;

    private ProfileItemDetailComponentImpl(ProfileItemDetailComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Both repositories precede the presenter that captures them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ProfileItemDetailComponentBuilder builder) {
      // ConnectionsRepo with context, both APIs and the session.
      this.provideConnectionsRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              ProfileItemDetailModule_ProvideConnectionsRepo$app_telvoTraReleaseFactory.create(
                  builder.profileItemDetailModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider,
                  DaggerAppComponent.this.provideSuspendServerAPIProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider
              )
          );
      // MatchesRepo needs only the context and ServerAPI.
      this.provideMatchesRepo$app_telvoTraReleaseProvider =
          DoubleCheck.provider(
              ProfileItemDetailModule_ProvideMatchesRepo$app_telvoTraReleaseFactory.create(
                  builder.profileItemDetailModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideServerAPIProvider
              )
          );
      // The presenter gets five inputs: context, session, connections, matches and billing.
      this.providePresenterProvider =
          DoubleCheck.provider(
              ProfileItemDetailModule_ProvidePresenterFactory.create(
                  builder.profileItemDetailModule,
                  DaggerAppComponent.this.provideContextProvider,
                  DaggerAppComponent.this.provideSession$app_telvoTraReleaseProvider,
                  provideConnectionsRepo$app_telvoTraReleaseProvider,
                  provideMatchesRepo$app_telvoTraReleaseProvider,
                  DaggerAppComponent.this.provideBillingRepo$app_telvoTraReleaseProvider
              )
          );
    }

    @Override
    public void inject(UserModelDetailFragment target) {
      injectUserModelDetailFragment(target);
    }

    /**
     * The first get() builds the presenter and both repositories.
     */
    private UserModelDetailFragment injectUserModelDetailFragment(UserModelDetailFragment instance) {
      UserModelDetailFragment_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Collects the modules for the app component; only appModule is mandatory.
   */
  public static final class Builder {
    /**
     * Required: build() throws if this is still null.
     */
    private AppModule appModule;

    /**
     * Optional; a new NetworkModule is used when unset.
     */
    private NetworkModule networkModule;

    /**
     * Optional; a new DbModule is used when unset.
     */
    private DbModule dbModule;

    /**
     * Optional; a new SessionModule is used when unset.
     */
    private SessionModule sessionModule;

    /**
     * Optional; a new BillingModule is used when unset.
     */
    private BillingModule billingModule;

    /**
     * Optional; a new TermsPrivacyModule is used when unset.
     */
    private TermsPrivacyModule termsPrivacyModule;

    /**
     * Private, so a Builder is obtained only through DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on null, so passing null never counts as setting
     * the module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * A null module throws here; leaving this uncalled selects the default in build().
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    public Builder billingModule(BillingModule billingModule) {
      this.billingModule = Preconditions.checkNotNull(billingModule);
      return this;
    }

    public Builder termsPrivacyModule(TermsPrivacyModule termsPrivacyModule) {
      this.termsPrivacyModule = Preconditions.checkNotNull(termsPrivacyModule);
      return this;
    }

    /**
     * Checks the required module, fills in defaults for the rest, then constructs the component.
     */
    public AppComponent build() {
      // Example: builder().build() with no appModule throws IllegalStateException whose message is
      // AppModule's canonical name followed by " must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Each default is stored back into the field, so a second build() reuses the same module
      // objects.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      if (termsPrivacyModule == null) {
        this.termsPrivacyModule = new TermsPrivacyModule();
      }
      // Passes the builder so initialize can read all six modules. Two build() calls give two
      // components that share module objects but none of the cached providers.
      return new DaggerAppComponent(this);
    }
  }
}
