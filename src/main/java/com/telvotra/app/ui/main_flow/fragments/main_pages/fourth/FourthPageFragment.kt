/*
 * Displays one profile as the fourth pager page. Once the owner layout has been measured, it
 * builds a horizontal media strip and hands its views to the base page. It then hands control to
 * the presenter. The presenter pushes results back through the View methods, such as setItems,
 * showStory and the placeholder calls. EventBus events drive the page's other behaviour: video
 * caching, bottom panel show/hide, pausing and resuming on story gestures, and profile refresh.
 * The subscription starts in onViewCreated and ends in onDestroyView, and the presenter must
 * already be injected when the measured-layout callback runs.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.ui.common.events.OnActionScrollOnStories
import com.telvotra.app.ui.common.events.OnActionUpOnStories
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.common.events.OnHideBottomPanel
import com.telvotra.app.ui.common.events.OnNeedToUpdateCurrentProfile
import com.telvotra.app.ui.common.events.OnShowBottomPanel
import com.telvotra.app.ui.common.views.ScalableVideoView
import com.telvotra.app.ui.common.views.ScrollObserver
import com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.MainPagerAdapter
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.di.FourthPageComponent
import com.telvotra.app.ui.main_flow.fragments.parts.InstaAdapter
import com.telvotra.app.utils.afterMeasured
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.view.OnSwipeTouchListener
import com.transitionseverywhere.TransitionManager

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class FourthPageFragment : BasePageFragment(), FourthPageContract.View {
    companion object {
        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment.ARG_PROFILE_ITEM"
        const val ARG_IS_LAST_PAGE = "com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment.ARG_IS_LAST_PAGE"
        /**
         * Matches the literal 3 compared against MainPagerAdapter.getCurrentPage() in the caching
         * and story-up handlers.
         */
        const val PAGE = 3

        fun tag() = FourthPageFragment::class.java.simpleName

        /**
         * The profile travels as a JSON string in the arguments. showStory parses it back with
         * toUserModel, and isLastPage decides whether an empty media list leads to the story view.
         */
        fun newInstance(profileItem: UserModel, isLastPage:Boolean = false): FourthPageFragment {
            val fragment = FourthPageFragment()
            val args = Bundle()
            args.putString(ARG_PROFILE_ITEM, profileItem.toJson())
            args.putBoolean(ARG_IS_LAST_PAGE, isLastPage)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: FourthPageContract.Presenter

    /**
     * Stays null until lin_rv_owner has been measured, so setItems and showBottomPanel both go
     * through safe calls.
     */
    var adapter: InstaAdapter? = null

    override fun getName(): String = tag()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens before measurement, so events can arrive while adapter is still
        // null.
        EventBus.getDefault().register(this)
        requireView().findViewById<LinearLayout>(R.id.lin_rv_owner)?.run {
            // The adapter needs the measured pixel height of lin_rv_owner; reading it before
            // layout would give 0.
            afterMeasured {
                adapter = InstaAdapter(
                    requireView().findViewById<LinearLayout>(R.id.lin_rv_owner)!!.height
                ) { position, item ->
                    presenter.onClickInstaPhoto(position, item)
                }
                // The recycler is configured only while an activity is attached; it scrolls
                // horizontally and is not reversed.
                activity?.let {
                    val _layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rv_insta)?.setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_insta)?.setNestedScrollingEnabled(false)
                    requireView().findViewById<RecyclerView>(R.id.rv_insta)?.layoutManager = _layoutManager
                    requireView().findViewById<RecyclerView>(R.id.rv_insta)?.adapter = adapter
                }
                initBasePage(tag(), requireView().findViewById(R.id.iv_photo), requireView().findViewById(R.id.rel_video_container),requireView().findViewById(R.id.pb_video), requireView().findViewById(R.id.rel_btn_top_spot), presenter)
                requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot2)!!.setOnClickListener {
                    presenter.onClickTopSpot()
                }
                requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot3)!!.setOnClickListener {
                    presenter.onClickTopSpot()
                }

                // Called last, so any setItems the presenter triggers finds the adapter already
                // built.
                presenter.viewIsReady()
            }
        }
        Timber.d("onViewCreated")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Nothing happens when videoUrl is null; otherwise the video view is shown and the presenter
     * resolves the URL for playback.
     */
    override fun pageIsVisible() {
        Lgi.p("! ${tag()} !")
        videoUrl?.let { videoUrl ->
            requireView().findViewById<ScalableVideoView>(R.id.video_view)?.visible()
            presenter.resolveUrl(videoUrl)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCachingEvent(event: OnCachedItemReady) {
        try {
            // Both checks must pass, for example page 3 with a matching URL; events for other
            // pages or other URLs are ignored. A throw, such as from an uninitialized lateinit
            // presenter, is reported under "Error 168".
            if (MainPagerAdapter.getCurrentPage() == 3 && event.item.url == videoUrl) {
                Lgi.p("! ${tag()} !")
                presenter.onCachingDoneEvent(event)
            }
        } catch (ex: Throwable) {
            addAnalytics("Error 168", ex.message?: "lateinit Presenter error", ex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBottomPanel(e: OnShowBottomPanel) {
        Lgi.p("onShowBottomPanel")
        // The fourth flag selects this page among the pages listening for the same event.
        if (e.fourth) {
            showBottomPanel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideBottomPanel(e: OnHideBottomPanel) {
        if (e.fourth) {
            hideBottomPanel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddedProfiles(event: OnNeedToUpdateCurrentProfile) {
        try {
            presenter.onUpdateCurrentProfile()
        } catch (ex: Throwable) {
            addAnalytics("Error 169", ex.message?: "lateinit Presenter error", ex)
        }
    }

    /**
     * When the adapter has a non-empty list, the media panel and second top-spot button appear
     * with an animated transition. Otherwise, with a null adapter or an empty list, the last page
     * switches to the story view, and any other page only shows the third top-spot button if the
     * presenter allows it.
     */
    override fun showBottomPanel() {
        adapter?.items?.let {
            if (it.isNotEmpty()) {
                if (!isViewAttached()) {
                    return
                }
                TransitionManager.beginDelayedTransition(requireView().findViewById<RelativeLayout>(R.id.rel_main))
                requireView().findViewById<RelativeLayout>(R.id.rel_main_insta_owner)?.visible()
                if (presenter.isNeedToShowTopSpot()) {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot2)?.visible()
                }
                return
            }
        }
        var isLastPage = false
        arguments?.let { args ->
            isLastPage = args.getBoolean(ARG_IS_LAST_PAGE, false)
            if (isLastPage) {
                Lgi.p("showBottomPanel #6")
                showStory()
            }
        }
        if (!isLastPage) {
            if (presenter.isNeedToShowTopSpot()) {
                requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot3)?.visible()
            }
        }
    }

    /**
     * Uses invisible rather than gone, so the hidden panels keep their layout space and showing
     * them again does not shift the layout.
     */
    override fun hideBottomPanel() {
        if (!isViewAttached()) {
            return
        }
        TransitionManager.beginDelayedTransition(requireView().findViewById<RelativeLayout>(R.id.rel_main))
        requireView().findViewById<RelativeLayout>(R.id.rel_main_insta_owner)?.invisible()
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot2)?.invisible()
    }

    /**
     * Replaces the media panel with the story layout, using gone so no space is kept. The name and
     * story text come from the profile JSON in the arguments. An empty or missing story leaves
     * tv_main_text unchanged, and a missing name leaves the title unchanged.
     */
    override fun showStory() {
        requireView().findViewById<RelativeLayout>(R.id.rel_main_insta_owner)?.gone()
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot2)?.gone()
        arguments?.let {bundle->
            bundle.getString(ARG_PROFILE_ITEM)?.toUserModel()?.let { item ->
                item.name?.let { name ->
                    requireView().findViewById<TextView>(R.id.tv_name_story)?.let { tv_name ->
                        tv_name.text = getString(R.string.str_story_title, name)
                    }
                }
                item.story?.let { story ->
                    if (story.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_main_text)!!.text =
                            story
                    }
                }
            }
        }
        // Three of the six gesture callbacks expand the panel; the other three do nothing.
        requireView().findViewById<RelativeLayout>(R.id.rel_swipe)?.setOnTouchListener(
            OnSwipeTouchListener(
                activity!!,
                {},
                {},
                { expandBottomPanel() },
                {},
                { expandBottomPanel() },
                { expandBottomPanel() }
            )
        )

        // The visibility of rel_swipe acts as the panel state: expand makes it gone and collapse
        // makes it visible. Visible therefore means collapsed, so a click expands.
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_expand)?.setOnClickListener {
            if (requireView().findViewById<RelativeLayout>(R.id.rel_swipe)!!.visibility == View.VISIBLE) {
                expandBottomPanel()
            } else {
                collapseBottomPanel()
            }
        }
        // Only the second ScrollObserver callback acts, collapsing the panel; the three-argument
        // callback is empty.
        requireView().findViewById<ObservableScrollView>(R.id.observable_scrollview)!!.setScrollViewCallbacks(
            ScrollObserver(
                { _, _, _ -> },
                { collapseBottomPanel() })
            )
        requireView().findViewById<LinearLayout>(R.id.lin_story_main)?.visible()
        if (presenter.isNeedToShowTopSpot()) {
            requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot)!!.visible()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot)!!.gone()
        }
    }

    override fun hideStory() {
        Lgi.p("hideStory")
    }

    /**
     * beginDelayedTransition must run before the height change so the change animates. The cast
     * requires rel_bottom_panel to sit in a LinearLayout. RelativeLayout's MATCH_PARENT is the
     * shared ViewGroup constant, so it is valid here.
     */
    private fun expandBottomPanel() {
        requireView().findViewById<RelativeLayout>(R.id.rel_swipe)?.gone()
        TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(R.id.lin_anim_container))
        val params:LinearLayout.LayoutParams = requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)!!.layoutParams as LinearLayout.LayoutParams
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.layoutParams = params
        requireView().findViewById<AppCompatImageView>(R.id.iv_arrow)?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate180))
    }

    /**
     * The collapsed height is 150dp converted to pixels; at density 2.0 that is 300 px. The arrow
     * rotates back by the opposite animation.
     */
    private fun collapseBottomPanel() {
        requireView().findViewById<RelativeLayout>(R.id.rel_swipe)!!.visible()
        TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(R.id.lin_anim_container))
        val params:LinearLayout.LayoutParams = requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)!!.layoutParams as LinearLayout.LayoutParams
        params.height = LgiUtils.dpToPx(activity!!, 150f).toInt()
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.layoutParams = params
        requireView().findViewById<AppCompatImageView>(R.id.iv_arrow)?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_minus_180))
    }

    /**
     * The list is replaced wholesale and fully rebound; items sent while adapter is null are not
     * kept.
     */
    override fun setItems(items: List<InstagramMediaItem>) {
        Timber.d("setItems items.size ${items.size}")
        adapter?.items = items
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionScrollOnStories(event: OnActionScrollOnStories) {
        // Pauses playback and removes the video view from layout while a story is being scrolled.
        pauseVideo()
        requireView().findViewById<ScalableVideoView>(R.id.video_view)?.gone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionUpOnStories(event: OnActionUpOnStories) {
        // Playback resumes only if a video URL is available and this page is current, so other
        // pages' gestures do not start this video.
        if (isVideoUrlAvailable()) {
            if (MainPagerAdapter.getCurrentPage() == 3) {
                requireView().findViewById<ScalableVideoView>(R.id.video_view)?.visible()
                startVideo()
            }
        }
    }

    /**
     * Tracks whether iv_holder is showing; showPlaceholder sets it and showProfileImage clears it.
     */
    private var isPlaceholderShown = false
    fun isPlaceholderShown() = isPlaceholderShown

    override fun showPlaceholder() {
        isPlaceholderShown = true
        requireView().findViewById<AppCompatImageView>(R.id.iv_holder)?.fadeIn()
    }

    override fun showProfileImage() {
        isPlaceholderShown = false
        requireView().findViewById<AppCompatImageView>(R.id.iv_holder)?.gone()
    }

    override fun getLayoutId() = R.layout.fragment_fourth_page

    /**
     * The component is cast to a nullable FourthPageComponent, so when the holder has none,
     * injection is skipped.
     */
    override fun initDependencies() {
        (activity!!.getApp().getComponentsHolder()
            .getViewComponent(FourthPageFragment::class.java) as FourthPageComponent?)
            ?.inject(this)
        presenter.attachView(this)
    }

    /**
     * Unregistering comes first, so no event handler runs against a view that is being torn down.
     * The player and presenter are released next, then the component, and super runs last.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        releasePlayer()
        presenter.detachView()
        activity!!.getApp().getComponentsHolder()
            .releaseViewComponent(FourthPageFragment::class.java)
        super.onDestroyView()
    }
}
