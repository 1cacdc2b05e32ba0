/*
 * Hosts the main screen's fragments beside a hand-drawn side menu and acts as the passive view for
 * MainContract.MainActivityPresenter. Menu clicks, back presses, EventBus events, activity results
 * and notification intents are forwarded to the presenter, which calls back into methods such as
 * loadInfo, the select methods and openDrawer or closeDrawer. initDependencies must inject the
 * presenter before it is attached, and the EventBus registration made in initUI is undone in
 * onDestroy. The drawer is a 350 ms ValueAnimator that slides and shrinks the fragment container,
 * scales the menu and a shadow view, fades a shade view, and records its progress in drawerState.
 */
package com.telvotra.app.ui.main_flow

import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.base.LoadingFragment
import com.telvotra.app.models.UserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.events.OnActivityResult
import com.telvotra.app.ui.common.events.OnAdminSmsPush
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.CacheItemResolver
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_fragment_drawer_menu.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MainActivity : BaseFragmentActivity(), MainContract.MainView, MainContract.DrawerOwner, CacheItemResolver {
    
    


    /**
     * Filled by getComponent()?.inject in initDependencies; every click listener and lifecycle
     * hook goes through it, so nothing here may run before injection.
     */
    @Inject
    lateinit var presenter: MainContract.MainActivityPresenter

    /**
     * Exactly one value holds at a time; the animators set IN_ANIM on intermediate frames and OPEN
     * or CLOSE only on their last frame.
     */
    enum class DrawerState {OPEN, IN_ANIM, CLOSE}

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    companion object {
        /**
         * Intent extra keys. newIntent and newIntentOpenAdmirers write some of them, and
         * onNewIntent reads ARG_IS_FROM_PUSH, ARG_PUSH_MIXPANEL, ARG_MIXPANEL_MESSAGE,
         * ARG_MIXPANEL_TITLE and ARG_OPEN_ADMIRERS.
         */
        const val ARG_USER_ID = "com.telvotra.app.ui.main_flow.MainActivity.ARG_USER_ID"
        const val ARG_IS_FROM_PUSH = "com.telvotra.app.ui.main_flow.MainActivity.ARG_IS_FROM_PUSH"
        const val ARG_IS_FROM_PUSH_MESSAGE = 100
        const val ARG_IS_FROM_PUSH_MESSAGE_FROM_ADMIN = 200
        
        const val ARG_PUSH_MIXPANEL = "com.telvotra.app.ui.main_flow.MainActivity.ARG_PUSH_MIXPANEL"
        const val ARG_MIXPANEL_MESSAGE = "com.telvotra.app.ui.main_flow.ARG_MIXPANEL_MESSAGE"
        const val ARG_MIXPANEL_TITLE = "com.telvotra.app.ui.main_flow.ARG_MIXPANEL_TITLE"
        
        const val ARG_OPEN_ADMIRERS = "com.telvotra.app.ui.main_flow.MainActivity.ARG_OPEN_ADMIRERS"

        const val ARG_PUSH_TYPE = "com.telvotra.app.ui.main_flow.MainActivity.ARG_PUSH_TYPE"

        /**
         * Writes only the user id, push flag and push type. The match and sender ids that
         * onNewIntent reads use ChatFragment's keys, so a caller adds them to this intent
         * separately.
         */
        fun newIntent(context: Context, userId: String, isFromPush: Boolean, pushType: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(ARG_USER_ID, userId)
            intent.putExtra(ARG_IS_FROM_PUSH, isFromPush)
            intent.putExtra(ARG_PUSH_TYPE, pushType)
            return intent
        }
        /**
         * ARG_IS_FROM_PUSH and ARG_PUSH_MIXPANEL stay absent and default to false, so onNewIntent
         * reaches its third branch and opens admirers.
         */
        fun newIntentOpenAdmirers(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(ARG_OPEN_ADMIRERS, true)
            return intent
        }
        /**
         * Simple class name, returned by getName.
         */
        fun tag(): String = MainActivity::class.java.simpleName
    }
    
    

    /**
     * Divisor for the content shrink: fully open gives 1 - 1/6 ≈ 0.833 of full size for
     * fragment_container.
     */
    private val scaleFactor = 6f
    /**
     * Starting scale of rel_shadow when the drawer is closed; it drops to 1.1 - 1/6 ≈ 0.933 when
     * fully open.
     */
    private val shadowFactor = 1.1f
    /**
     * Set in initUI to 60% of the screen width: a 1080 px screen gives 1080 / 100 * 60 = 648. It
     * stays 0 until then, so an animation before initUI would not slide anything.
     */
    private var menuWidth = 0
    private var shadowTopMargin = 0
    private var drawerState = DrawerState.CLOSE

    /**
     * Cache for getYMargin; 0 means not yet computed.
     */
    private var yMargin: Float = 0f



    override fun getName(): String = tag()

    override fun getStartFragment(): LoadingFragment? = LoadingFragment.newInstance(getString(R.string.str_init))

    override fun initUI(bundle: Bundle?) {
        setStatusBarDark()
        setStatusBarTranslucent()
        hideStatusBar2()
        EventBus.getDefault().register(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@MainActivity)
        
        rel_btn_my_preferences.setOnClickListener { presenter.onClickMenuMyPreferences() }
        rel_btn_all_profiles.setOnClickListener { presenter.onClickAllProfiles() }
        rel_btn_get_help.setOnClickListener { presenter.onClickGetHelp() }
        rel_btn_invite_friends.setOnClickListener { presenter.onClickInviteFriends() }
        rel_btn_edit_profile.setOnClickListener { presenter.onClickEditProfile() }
        rvLava.setOnClickListener { presenter.onClickViewProfile() }
        
        rel_btn_my_admirers.setOnClickListener { presenter.onClickMyAdmirers() }
        rel_btn_my_matches.setOnClickListener { presenter.onClickMyMatches() }
        
        // the side menu takes 60% of the screen width
        menuWidth = ((LgiUtils.screenWidth(this@MainActivity) / 100f) * 60f).roundToInt()

        // 12 dp converted to pixels for the current screen density.
        shadowTopMargin = LgiUtils.dpToPx(this@MainActivity, 12f)
    }

   
     /**
      * Delivered on the main thread and passed unchanged to the presenter.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnBackOnChat(event: OnBackOnChat){
         presenter.onMessageObtain(event)
     }
    
 
    /**
     * The system notification for the admin message is dismissed first, when the event carries a
     * messageId; any failure there is logged and swallowed so the presenter still receives the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminSmsPush(event: OnAdminSmsPush){
        try {
            (event.messageId)?.let {
                val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                manager?.cancel(it)
            }
        } catch (e: Throwable){
            Lgi.err(e)
        }
        
        presenter.onGetAdminPush(event)
    }

    /**
     * Callback from BaseFragmentActivity that lets the presenter start driving the view.
     */
    override fun onFragmentSetup() {
        presenter.viewIsReady()
    }

    override fun showClickHandler() {
        rel_click_handler.visible()
    }
    
    override fun hideClickHandler() {
        rel_click_handler.gone()
    }

    fun openMyPreferences() = presenter.onOpenMyPreferences()
    
    /**
     * CacheItemResolver contract for child fragments; the lookup lives in the presenter, and null
     * means no cached media for that url.
     */
    override fun getCachedItem(url: String): CachedMediaItem? {
        return presenter.getCachedItem(url)
    }
    
    /**
     * Public entry for other classes to hand over a device token; the presenter decides what to do
     * with a null.
     */
    fun putDeviceToken(token: String?) = presenter.putDeviceToken(token)


    /**
     * The result fans out in three steps: to the current fragment if it is one of the listed
     * types, then as an OnActivityResult event to any other subscribers, then to the presenter. A
     * fragment type not in the list gets the result only through the event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (currentFragment as? EditProfileFragment)?.onActivityResult(requestCode, resultCode, data)
        (currentFragment as? ProfileInfoFragment)?.onActivityResult(requestCode, resultCode, data)
        
        (currentFragment as? MainFragment)?.onActivityResult(requestCode, resultCode, data)
        (currentFragment as? FirstPageFragment)?.onActivityResult(requestCode, resultCode, data)
        (currentFragment as? ShowcaseFragment)?.onActivityResult(requestCode, resultCode, data)
    
        (currentFragment as? MyPreferencesFragment)?.onActivityResult(requestCode, resultCode, data)
        (currentFragment as? ConditionsFragment)?.onActivityResult(requestCode, resultCode, data)

        // Posted after the direct fragment calls, so a subscribing fragment that is also current
        // sees the result twice.
        EventBus.getDefault().post(OnActivityResult(requestCode, resultCode, data))


        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun requestMoreProfiles() {
        presenter.onRequestMoreProfiles()
    }

    /**
     * The presenter resumes first; the status bar is hidden again only when MainFragment is on
     * top, while other fragments keep the bars set up in initUI.
     */
    override fun onResume() {
        super.onResume()
        presenter.onViewResume()
        
        if(currentFragment is MainFragment) {
            hideStatusBar()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPause()
    }

    /**
     * Only the first matching flag is handled, in the order chat push, admin push, admirers; an
     * intent with none of them changes nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.getBooleanExtra(ARG_IS_FROM_PUSH, false)) {
            // A chat already on screen is replaced only when the pushed match id differs from its
            // own ARG_MATCH_ID; the same match leaves it as it is. Any other screen is replaced by
            // the match list built from the push, with missing ids turned into empty strings.
            when (currentFragment) {

                is ChatFragment -> {
                    if(currentFragment?.arguments?.getString(ChatFragment.ARG_MATCH_ID) != intent.getStringExtra(ChatFragment.ARG_MATCH_ID)) {
                        removeFromBackStack(ChatFragment.tag())
                        addFragmentWithAnim(ChatFragment.newInstance (intent.getStringExtra(ChatFragment.ARG_MATCH_ID), intent.getStringExtra(ChatFragment.ARG_SENDER_ID), false, null), ChatFragment.tag())
                    }
                }
                else -> replaceFragment(MyMatchesFragment.newInstanceFromMessagePush(intent.getStringExtra(ChatFragment.ARG_MATCH_ID) ?: "", intent.getStringExtra(ChatFragment.ARG_SENDER_ID) ?: ""), MyMatchesFragment.tag())
            }
            // Runs only for chat pushes, so the opened screen is not left behind an open menu;
            // closeDrawer returns at once if the menu is already closed.
            closeDrawer()
        }
        else if(intent != null && intent.getBooleanExtra(ARG_PUSH_MIXPANEL, false)) {
            val message = intent.getStringExtra(ARG_MIXPANEL_MESSAGE)
            val title = intent.getStringExtra(ARG_MIXPANEL_TITLE)
            // A null title or message becomes an empty string, and the event goes through the same
            // presenter path as onAdminSmsPush, without the notification cancel done there.
            presenter.onGetAdminPush(OnAdminSmsPush(title ?: "", message ?: "", 0))
        }
        else if(intent != null && intent.getBooleanExtra(ARG_OPEN_ADMIRERS, false)) {
            presenter.onClickMyAdmirers()
        }
    }

    override fun initWindow() {}

    protected fun wasLaunchedFromRecents(): Boolean {
        val intent = getIntent()
        return intent.getFlags() and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
    }

    /**
     * The layout whose views are reached through the kotlinx synthetic imports used throughout
     * this class.
     */
    override fun getLayoutId(): Int = R.layout.activity_fragment_drawer_menu

    /**
     * With a null or empty primaryMedia url, Glide is not called and iv_ava keeps whatever it
     * showed before; the name is always overwritten. DiskCacheStrategy.ALL keeps both the source
     * image and the circle-cropped result on disk.
     */
    override fun loadInfo(user: UserModel) {
        Timber.d("loadInfo.toJson() "+user.toJson())
    
        if(!(user.primaryMedia?.url).isNullOrEmpty()) {
            Glide.with(this)
                .load(user.primaryMedia?.url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.circleCropTransform())
                .into(iv_ava)
        }
    
        tv_name.text = user.name
    }

    override fun getStatusBarColor(): Int = R.color.backgroundColor

    override fun isDrawerOpen(): Boolean = (drawerState == DrawerState.OPEN)

    override fun isDrawerClose(): Boolean = (drawerState == DrawerState.CLOSE)

    override fun isDrawerInAnim(): Boolean = (drawerState == DrawerState.IN_ANIM)

    /**
     * Animates value from 0 to 1, where 1 is fully open. Unlike closeDrawer it does not check
     * drawerState first, and the presenter hears onDrawerOpening before the first frame. On the
     * first frame value is 0, so drawerState is left unchanged.
     */
    override fun openDrawer() {
        presenter.onDrawerOpening()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 350
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            // Shade alpha runs from 255 at value 0 to 0 at value 1; at 0.5 it is 127.5, rounded to
            // 128.
            val shadeAlpha = 255f - (255f * value)

            if (view_shade.visibility != View.VISIBLE) {
                view_shade.visible()
            }
            view_shade.background.alpha = shadeAlpha.roundToInt()

            // Menu scale goes from 1.4 when closed to 1.0 when open; at 0.5 it is 1.2, so the menu
            // appears to settle into place.
            val scale = (0.4f - (0.4f * value) + 1f)
            lin_menu_owner.scaleX = scale
            lin_menu_owner.scaleY = scale

            if (value > 0 && value < 1f) {
                drawerState = DrawerState.IN_ANIM
            } else if (value >= 1f) {
                drawerState = DrawerState.OPEN
            }

            // With menuWidth 648 and value 0.5, the content moves 324 px left and scales to 1 -
            // 0.5/6 ≈ 0.917.
            val fragWidth = menuWidth * value
            val translationX = -fragWidth
            fragment_container.translationX = translationX

            fragment_container.scaleX = 1f - (value / scaleFactor)
            fragment_container.scaleY = 1f - (value / scaleFactor)

            // The shadow follows the content horizontally, offset by getYMargin, and sits half
            // that margin lower.
            val shadowX = getSlideXForShadow(value)
            rel_shadow.translationX = -shadowX
            rel_shadow.translationY = getYMargin() / 2

            rel_shadow.scaleX = shadowFactor - (value / scaleFactor)
            rel_shadow.scaleY = shadowFactor - (value / scaleFactor)
        }

        animator.start()
    }
    
    /**
     * Public entry for other classes; the notification id list itself is kept in the presenter.
     */
    fun addNotificationIdToList(id: Int) {
        presenter.addNotificationIdToList(id)
    }

    /**
     * Same frame math as openDrawer, run backwards from 1 to 0, so each frame mirrors the opening
     * frame with the same value. The early return keeps a closed menu from replaying the
     * animation.
     */
    override fun closeDrawer() {
        if (isDrawerClose()) return
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 350
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            val shadeAlpha = 255f - (255f * value)

            if (view_shade.visibility != View.VISIBLE) {
                view_shade.visible()
            }
            view_shade.background.alpha = shadeAlpha.roundToInt()

            val scale = (0.4f - (0.4f * value) + 1f)
            lin_menu_owner.scaleX = scale
            lin_menu_owner.scaleY = scale

            if (value > 0 && value < 1f) {
                drawerState = DrawerState.IN_ANIM
            } else if (value <= 0f) {
                drawerState = DrawerState.CLOSE
            }

            val fragWidth = menuWidth * value
            val translationX = -fragWidth
            fragment_container.translationX = translationX

            fragment_container.scaleX = 1f - (value / scaleFactor)
            fragment_container.scaleY = 1f - (value / scaleFactor)

            val shadowX = getSlideXForShadow(value)
            rel_shadow.translationX = -shadowX
            rel_shadow.translationY = getYMargin() / 2

            rel_shadow.scaleX = shadowFactor - (value / scaleFactor)
            rel_shadow.scaleY = shadowFactor - (value / scaleFactor)
        }
        animator.start()
    }

    /**
     * Returns how far left the shadow moves: menuWidth 648, offset 0.5 and a margin of 10 give 324
     * - 10 = 314, applied as -314.
     */
    private fun getSlideXForShadow(slideOffset: Float): Float {
        val shadowWidth = rel_shadow.width.toFloat()
        val fragWidth = fragment_container.width.toFloat()


        return (menuWidth * slideOffset) - getYMargin()
    }

    // computed once, as soon as the shadow has been laid out with a non-zero result
    private fun getYMargin(): Float {

        if (yMargin == 0f) {
            val shadowWidth = rel_shadow.width.toFloat()
            val fragWidth = fragment_container.width.toFloat()

            yMargin = ((shadowWidth * shadowFactor) - fragWidth) / 2f
        }

        return yMargin
    }

    /**
     * Back presses never reach the platform directly; the presenter decides, for example to close
     * the drawer, and calls onBackNative when default handling is wanted.
     */
    override fun onBackPressed() = presenter.onClickBackOnMainView()

    /**
     * The only path to the platform back behaviour, popping the back stack or finishing the
     * activity.
     */
    override fun onBackNative() {
        super.onBackPressed()
    }

    /**
     * Each select method marks exactly one row with its _selected view and swaps that row's label
     * for its bold twin. Markers use invisible so the rows keep their size; labels use gone so the
     * regular and bold versions take the same slot. selectName and selectEditProfile have no bold
     * label, so every label stays regular.
     */
    override fun selectName() {
        v_name_selected.visible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.invisible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    override fun selectAllProfiles() {
        v_name_selected.invisible()
        v_all_profiles_selected.visible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.invisible()

        tv_all_profile.gone()
        tv_all_profile_bold.visible()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    override fun selectMyAdmirers() {
        v_name_selected.invisible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.visible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.invisible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.gone()
        tv_my_admirers_bold.visible()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    override fun selectMyMatches() {
        v_name_selected.invisible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.visible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.invisible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.gone()
        tv_my_matches_bold.visible()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    override fun selectMyPreferences() {
        v_name_selected.invisible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.visible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.invisible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.gone()
        tv_my_preferences_bold.visible()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    override fun selectInviteFriends() {
        v_name_selected.invisible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.visible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.invisible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.gone()
        tv_invite_friends_bold.visible()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    override fun selectGetHelp() {
        v_name_selected.invisible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.visible()
        v_edit_profile_selected.invisible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.gone()
        tv_get_help_bold.visible()
    }

    override fun selectEditProfile() {
        v_name_selected.invisible()
        v_all_profiles_selected.invisible()
        v_my_admirers_selected.invisible()
        v_my_matches_selected.invisible()
        v_my_preferences_selected.invisible()
        v_invite_friends_selected.invisible()
        v_get_help_selected.invisible()
        v_edit_profile_selected.visible()

        tv_all_profile.visible()
        tv_all_profile_bold.gone()
        tv_my_admirers.visible()
        tv_my_admirers_bold.gone()
        tv_my_matches.visible()
        tv_my_matches_bold.gone()
        tv_my_preferences.visible()
        tv_my_preferences_bold.gone()
        tv_invite_friends.visible()
        tv_invite_friends_bold.gone()
        tv_get_help.visible()
        tv_get_help_bold.gone()
    }

    /**
     * beginDelayedTransition must come before the visibility change so that the change is captured
     * and animated with scale and fade. Show uses 0.8 and hide uses 0.6 as the scale factor here,
     * while the matches pair uses them the other way round.
     */
    override fun showMyAdmirersIndicator() {
        rel_btn_my_admirers?.let { TransitionManager.beginDelayedTransition(it , TransitionSet().addTransition(Scale(0.8f)).addTransition(Fade()).setInterpolator(FastOutLinearInInterpolator())) }
        view_my_admirers_indicator?.visible()
    }

    override fun hideMyAdmirersIndicator() {
        rel_btn_my_admirers?.let { TransitionManager.beginDelayedTransition(it , TransitionSet().addTransition(Scale(0.6f)).addTransition(Fade()).setInterpolator(FastOutLinearInInterpolator())) }
        view_my_admirers_indicator.gone()
    }

    override fun showMyMatchesIndicator() {
        rel_btn_my_matches?.let { TransitionManager.beginDelayedTransition(it , TransitionSet().addTransition(Scale(0.6f)).addTransition(Fade()).setInterpolator(FastOutLinearInInterpolator())) }
        view_my_matches_indicator.visible()
    }

    override fun hideMyMatchesIndicator() {
        rel_btn_my_matches?.let { TransitionManager.beginDelayedTransition(it , TransitionSet().addTransition(Scale(0.8f)).addTransition(Fade()).setInterpolator(FastOutLinearInInterpolator())) }
        view_my_matches_indicator.gone()
    }

    /**
     * Injection must come first: if getComponent returns null, presenter stays uninitialised and
     * attachView throws UninitializedPropertyAccessException.
     */
    override fun initDependencies() {
        getComponent()?.inject(this)
        presenter.attachView(this)
    }

    /**
     * The app's holder keeps one component per view class, so a recreated activity gets the same
     * component while it has not been released.
     */
    private fun getComponent(): MainFlowComponent? {
        return getApp(this).componentsHolder.getViewComponent(MainActivity::class.java) as MainFlowComponent?
    }

    /**
     * The component is released only when the activity is finishing; on a configuration change
     * isFinishing is false, so the recreated activity gets the same component. The presenter is
     * told the view is destroyed before it is detached.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this@MainActivity)
        getApp(this@MainActivity).mixpanelFlush()
        super.onDestroy()
        presenter.onViewDestroy()
        presenter.detachView()
        if (isFinishing) {
            getApp(this).componentsHolder.releaseViewComponent(MainActivity::class.java)
        }
    }

}
