/*
 * Runs the main swipe screen: a pager of profile pages driven by a presenter, plus progress, error
 * and "nobody left to show" placeholder states. onViewCreated wires click listeners and swipe
 * gestures to presenter callbacks and then calls viewIsReady; the presenter later supplies pages
 * through initAdapter, which installs the adapter and the page listener and then calls
 * adapterIsReady. EventBus events from elsewhere are forwarded to the presenter on the main
 * thread, and the fragment posts its own events when the placeholder is shown or hidden.
 * initDependencies injects the presenter and attaches this view, and onDestroyView undoes the
 * registration, the adapter, the presenter link and the component.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.viewpager.widget.ViewPager
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.getApp
import com.telvotra.app.ui.common.abilities.SwipeAnimationAbility
import com.telvotra.app.ui.common.events.AdsPageMarkerEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.events.ForceToBuyProEvent
import com.telvotra.app.ui.common.events.OnClickUndo
import com.telvotra.app.ui.common.events.OnFirstPageIsReady
import com.telvotra.app.ui.common.events.OnHideNobodyLeftToShow
import com.telvotra.app.ui.common.events.OnNeedToShowNoProfilesPlaceholder
import com.telvotra.app.ui.common.events.OnNeedToUpdateCurrentProfile
import com.telvotra.app.ui.common.events.OnShowConditionsPopup
import com.telvotra.app.ui.common.events.OnShowNobodyLeftToShow
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.main_fragment.di.MainFragmentComponent
import com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.MainPagerAdapter
import com.telvotra.app.ui.main_flow.fragments.main_pages.CanShowPhotoVideo
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.fadeOut
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.RxUtils
import com.telvotra.app.utils.view.pagers.NonSwipeableViewPager
import com.telvotra.app.utils.view.profile_progress.ProfileProgressBar
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment(), MainFragmentContract.View {

    /**
     * Returns the same simple class name as tag().
     */
    override fun getName() = tag()

    /**
     * Starts as an empty adapter in onViewCreated, is replaced in initAdapter and is nulled in
     * onDestroyView; readers treat null as no pages (0 pages, an empty list, a null current page).
     */
    private var adapter: MainPagerAdapter? = null
    private var screenWidth: Int = 0
    /**
     * One hundredth of the screen width; for example, 1080 px gives 10.8.
     */
    private var onePercentScreenWidth: Float = 0F
    /**
     * Owns the swipe gestures and the like/dislike animation; its isLikeDislikeAnimationAvailable
     * flag is switched off by showProgress and back on by hideProgress.
     */
    private val swipeAnimationAbility = SwipeAnimationAbility()

    @Inject lateinit var presenter: MainFragmentContract.Presenter

    companion object {
        fun newInstance() = MainFragment()
        fun tag() = MainFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView, so this registration lasts only as long as
        // the view.
        EventBus.getDefault().register(this)

        (activity as? BaseActivity)?.setStatusBarDark()

        requireView().findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            presenter.onClickRetryOnPlaceholderError()
        }

        // If the fragment has no activity yet, both width fields stay 0.
        activity?.let {
            screenWidth = LgiUtils.screenWidth(it)
            onePercentScreenWidth = screenWidth / 100f
        }

        addOnBackListener(view) {
            presenter.onBackOnPagerOwner()
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_menu).setOnClickListener {
            presenter.onClickMenuOnMainFragment()
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_menu).setOnClickListener {
            presenter.onClickMenuOnMainFragment()
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_visibility).setOnClickListener {
            presenter.onClickEye()
        }

        // This overlay also opens the menu; showClickHandler and hideClickHandler control when it
        // can receive taps.
        requireView().findViewById<RelativeLayout>(R.id.rel_click_handler).setOnClickListener {
            presenter.onClickMenuOnMainFragment()
        }

        (activity as? BaseActivity)?.let {
            // Passes the container views, the result badge views and five callbacks (swipe top,
            // click left/right, swipe left/right), each forwarded to the presenter; the trailing
            // lambda answers whether page 0 is an ads page.
            swipeAnimationAbility.init(
                it,
                requireView().findViewById(R.id.rel_main),
                requireView().findViewById(R.id.rel_vp_container),
                requireView().findViewById(R.id.rel_swipe_result_box),
                requireView().findViewById(R.id.tv_swipe_result),
                requireView().findViewById(R.id.iv_swipe_result),
                { presenter.onSwipeTop() },
                { presenter.onClickLeft() },
                { presenter.onClickRight() },
                { presenter.onSwipeLeft() },
                { presenter.onSwipeRight() },
                vp_main_fragment = requireView().findViewById(R.id.vp_main_fragment)
            ) {
                // The adapter field is read when the lambda runs, not when init is called, so it
                // sees the adapter later installed by initAdapter.
                adapter?.getFragment(0) is AdsPageFragment
            }
        }

        // This adapter has no fragments and is not attached to the pager; the real one arrives
        // through initAdapter.
        adapter = MainPagerAdapter(childFragmentManager)
        // Called last, so every listener and the swipe handler exist before the presenter starts
        // driving the view.
        presenter.viewIsReady()
    }

    override fun showPlaceholderError() {
        requireView().findViewById<RelativeLayout>(R.id.rel_placeholder_error).visible()
    }

    override fun hidePlaceholderError() {
        requireView().findViewById<RelativeLayout>(R.id.rel_placeholder_error).gone()
    }

    override fun showProgress(text: String) {
        // The searching text hides the indeterminate spinner; any other text shows it. The
        // comparison is against the localized string resource.
        if (text == getString(R.string.str_searching)) {
            requireView().findViewById<ProgressBar>(R.id.pb_main_infinity)?.gone()
        } else {
            requireView().findViewById<ProgressBar>(R.id.pb_main_infinity)?.visible()
        }

        swipeAnimationAbility.isLikeDislikeAnimationAvailable = false
        requireView().findViewById<TextView>(R.id.tv_body)?.text = text
        setUiDark()
        requireView().findViewById<RelativeLayout>(R.id.rel_progress_layout)?.visible()
        // Cycles the trailing dots on every timer tick
        RxUtils.createTimer(350)
            .subscribe(
                {
                    // The current dot count picks the next text; if the view is missing the value
                    // is -1 and the tick does nothing.
                    val index = requireView().findViewById<TextView>(R.id.tv_dots)?.length()?: -1
                    if (index >= 0) {
                        // Lengths 0, 1, 2 and 3 map to ".", "..", "..." and "", so the dots repeat
                        // every four ticks.
                        when (index % 4) {
                            0 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = "."
                            1 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = ".."
                            2 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = "..."
                            3 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = ""
                        }
                    }
                },
                {

                },
                {

                },
                {
                    // The subscription is registered under the key "searchingDotsProgress" through
                    // addDisposable.
                    addDisposable(it, "searchingDotsProgress")
                }
            )
    }

    override fun cancelRefreshing() {

    }

    override fun hideProgress() {
        // Re-enables the like/dislike animation that showProgress disabled, then hides the overlay
        // before the base class finishes.
        swipeAnimationAbility.isLikeDislikeAnimationAvailable = true
        requireView().findViewById<RelativeLayout>(R.id.rel_progress_layout)?.gone()
        super.hideProgress()
    }

    override fun showConditionsPopup(conditionsMatched: Int, conditionsCount: Int, duration: Long) {
        // Builds three lines; for example, 3 of 5 gives the "they meet" text, then "3/5", then the
        // conditions text.
        requireView().findViewById<AppCompatTextView>(R.id.tv_conditions_result).text =
            getString(R.string.str_they_meet) + "\n" + conditionsMatched + "/" + conditionsCount +
                "\n" + getString(R.string.str_conditions)

        requireView().findViewById<RelativeLayout>(R.id.rel_conditions_owner)?.fadeIn()
        // The popup fades out after the given duration.
        postDelayed(duration) {
            requireView().findViewById<RelativeLayout>(R.id.rel_conditions_owner)?.fadeOut()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowConditionsPopup(event: OnShowConditionsPopup) {
        // The event's contents are not used; the presenter supplies the numbers and calls
        // showConditionsPopup.
        presenter.onConditionsPopup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickUndo(event: OnClickUndo) {
        presenter.onClickUndo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdsMarker(event: AdsPageMarkerEvent) {
        // An ads page hides the eye button; any other page shows it again with the animated
        // showVisibility.
        if (event.isAds()) {
            hideVisibility()
            return
        }

        showVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddedProfiles(event: OnNeedToShowNoProfilesPlaceholder) {
        // The placeholder is shown first, then the menu icon and progress bar switch to the dark
        // style.
        showNobodyLeftToShow()
        setUiDark()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrentProfileReady(event: OnNeedToUpdateCurrentProfile) {
        presenter.onCurrentProfileReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestToBuyPro(event: ForceToBuyProEvent) {
        presenter.startProFlow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: BillingPurchaseEvent) {
        presenter.onPurchaseEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the base class first, then to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun setProgressBarMax(max: Int) {
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).setMaxProgress(max)
    }

    override fun setUiWhite() {
        // Swaps the menu icon to white and the progress bar to its light style; setUiDark does the
        // reverse.
        requireView().findViewById<AppCompatImageView>(R.id.iv_menu_icon)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_menu_white))
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).setLightUi()
    }

    override fun setUiDark() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_menu_icon)
            .setImageDrawable(resources.getDrawable(R.drawable.ic_menu_gray))
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).setDarkUi()
    }

    override fun showClickHandler() {
        requireView().findViewById<RelativeLayout>(R.id.rel_click_handler).visible()
    }

    override fun hideClickHandler() {
        requireView().findViewById<RelativeLayout>(R.id.rel_click_handler).gone()
    }

    /**
     * Looks up the fragment at the pager's current index; returns null when there is no adapter.
     */
    override fun getCurrentPage(): Fragment? {
        return adapter?.getFragment(
            requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment).currentItem
        )
    }

    override fun setPage(pos: Int) {
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
            ?.setCurrentItem(pos, true)
    }

    override fun isNobodyLeftToShowPlaceholder(): Boolean {
        // The placeholder state is read from the pager's visibility, because showNobodyLeftToShow
        // hides the pager and hideNobodyLeftToShow shows it; both GONE and INVISIBLE count as the
        // placeholder.
        return requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment).visibility != View.VISIBLE
    }

    override fun showNobodyLeftToShow() {
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar)?.gone()
        requireView().findViewById<ProgressBar>(R.id.pb_main_infinity)?.gone()
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)?.gone()

        // The placeholder views are filled only when a context is attached; the event below is
        // posted either way.
        context?.let {

            requireView().findViewById<View>(R.id.nobody_placeholder).visible()
            requireView().findViewById<Button>(R.id.btn_placeholder).text =
                getString(R.string.str_my_preferences)

            requireView().findViewById<Button>(R.id.btn_placeholder).setOnClickListener {
                presenter.onClickMyPreferences()
            }
            requireView().findViewById<Button>(R.id.btn_placeholder).visible()

            requireView().findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageDrawable(
                ContextCompat.getDrawable(it, R.drawable.ic_placeholder_no_show)
            )
            requireView().findViewById<TextView>(R.id.tvPlaceholder).text =
                getString(R.string.there_s_nobody_left_to_show_adjust_preferences_or_try_later)
            // A plain float size for a TextView is read as scaled pixels.
            requireView().findViewById<TextView>(R.id.tvPlaceholder).textSize = 20F
        }

        EventBus.getDefault().post(OnShowNobodyLeftToShow())
    }

    override fun hideNobodyLeftToShow() {
        Lgi.p("1")
        // Reverses showNobodyLeftToShow, except for the spinner, which stays hidden, and announces
        // the change on the EventBus.
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).visible()
        requireView().findViewById<View>(R.id.nobody_placeholder).gone()
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment).visible()
        EventBus.getDefault().post(OnHideNobodyLeftToShow())
    }

    override fun setProgress(value: Int) {
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).setProgress(value)
    }

    override fun showVisibility() {
        // Scales from 0.3 and fades while speeding up.
        var transitionSet = TransitionSet()
            .addTransition(Scale(0.3f))
            .addTransition(Fade())
            .setInterpolator(FastOutLinearInInterpolator())
        // The delayed transition has to begin before the visibility change so that the change is
        // animated inside the toolbar.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<RelativeLayout>(R.id.rel_fake_toolbar),
            transitionSet
        )
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_visibility).visible()
    }

    override fun hideVisibility() {
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_visibility).gone()
    }

    override fun getPagesCount(): Int {
        // Gives 0 when there is no adapter.
        return adapter?.count?: 0
    }

    override fun showTopProgress() {
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).visible()
    }

    override fun hideTopProgress() {
        requireView().findViewById<ProfileProgressBar>(R.id.profile_progressbar).gone()
    }

    override fun getAllPages(): MutableList<Fragment> {
        return adapter?.getFragments()?: mutableListOf()
    }

    override fun initAdapter(fragments: ArrayList<Fragment>) {
        // A fresh adapter is built on every call, so the fragment list fully replaces the previous
        // pages.
        adapter = MainPagerAdapter(childFragmentManager).also {
            it.setFragments(fragments)
        }

        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment).adapter = adapter
        // Clears the old listeners so that repeated initAdapter calls do not stack page listeners.
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
            .clearOnPageChangeListeners()
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The video state is updated before the presenter hears about the new
                    // position.
                    checkPage()
                    presenter.onPageSelected(position)
                }
            })

        // The page shown first does not raise onPageSelected, so the same video check runs once
        // after 50 ms to cover it.
        Handler().postDelayed({ checkPage() }, 50)
        presenter.adapterIsReady()
    }

    /**
     * Records the pager position in the adapter's shared current page and stops if the position is
     * outside the pages. On a photo/video page it pauses the other videos right away and starts
     * this one 100 ms later; otherwise -1 pauses them all. For example, position 2 of 5 calls
     * pauseAllVideos(2), then startIfVideo(2).
     */
    private fun checkPage() {
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)?.let { pager ->
            val position = pager.currentItem
            // Recorded before the range check, so the position is saved even with an empty
            // adapter.
            MainPagerAdapter.setCurrentPage(position)
            adapter?.let {
                // For example, with 3 pages any position above 2 returns here.
                if (it.count == 0 || position > it.count - 1) return

                if (it.getFragment(position) is CanShowPhotoVideo) {
                    Handler().postDelayed({ it.startIfVideo(position) }, 100)
                    it.pauseAllVideos(position)
                } else {
                    it.pauseAllVideos(-1)
                }
            }
        }
    }

    override val mainView: MainContract.MainView? get() {
        // Null when there is no activity; the host activity must implement MainView, or the cast
        // throws.
        return (activity as MainContract.MainView?)
    }

    override fun nextPage() {
        // With 5 pages it moves only while the index is below 4, so the last page stays put.
        if (requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
                .currentItem < (adapter?.count?: 0) - 1) {
            requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
                .currentItem += 1
        }
    }

    override fun previousPage() {
        // Stops at index 0 instead of going negative.
        if (requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
                .currentItem > 0) {
            requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
                .currentItem -= 1
        }
    }

    override fun goToFirstPage() {
        // When already on page 0, no page change happens, so the ready event is posted directly;
        // otherwise the pager moves to 0.
        if (requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
                .currentItem == 0) {
            EventBus.getDefault().post(OnFirstPageIsReady())
        } else {
            requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
                .setCurrentItem(0)
        }
    }

    override fun showAds() {
        // ViewPager clamps this fixed index to the range of existing pages.
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)
            .setCurrentItem(5)
    }

    override fun initDependencies() {
        // The component is looked up by this class; the same key is released in onDestroyView.
        // attachView follows injection, so the presenter exists before it gets the view.
        activity!!.getApp().componentsHolder.getViewComponent<MainFragmentComponent>(
            MainFragment::class.java
        )?.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Unregisters first so that no bus event reaches the view while it is being torn down.
        EventBus.getDefault().unregister(this)
        swipeAnimationAbility.unregisterEventBus()
        // The adapter is disposed and detached from the pager before the presenter is detached and
        // the component is released.
        adapter?.dispose()
        adapter = null
        requireView().findViewById<NonSwipeableViewPager>(R.id.vp_main_fragment)?.adapter = null
        presenter.detachView()
        activity!!.getApp()
            .componentsHolder.releaseViewComponent(MainFragment::class.java)

        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_main

    private fun getStartFragment() {

    }
}
