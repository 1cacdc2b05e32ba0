/*
 * Shows one profile page of the main pager, at index 4: a photo or video with an expandable bottom
 * panel that holds the profile's story text. The profile comes in as JSON in the fragment
 * arguments. initDependencies injects the presenter and attaches this view. onViewCreated uses
 * that presenter, so injection must come first. onViewCreated then wires the touch handlers,
 * passes the page's views to initBasePage and calls viewIsReady. EventBus events drive caching,
 * panel visibility and video pause or resume, and several handlers act only while
 * MainPagerAdapter.currentPage equals PAGE. onDestroyView undoes all of this: it unregisters from
 * the bus, releases the player, detaches the presenter and releases the view component.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.app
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
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.di.FifthPageComponent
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

class FifthPageFragment : BasePageFragment(), FifthPageContract.View {

    companion object {
        /**
         * Compared with MainPagerAdapter.currentPage to tell whether this page is the visible one
         * before reacting to caching or resume events.
         */
        const val PAGE = 4

        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment.ARG_PROFILE_ITEM"

        /**
         * The profile is stored as a JSON string under ARG_PROFILE_ITEM. onShowBottomPanel parses
         * it back with toUserModel to check the story.
         */
        fun newInstance(profileItem: UserModel): FifthPageFragment {
            val fragment = FifthPageFragment()

            val b = Bundle()
            b.putString(ARG_PROFILE_ITEM, profileItem.toJson())
            fragment.arguments = b
            return fragment
        }

        fun tag(): String = FifthPageFragment::class.java.simpleName.toString()
    }

    override fun getName(): String =
        tag()
    override fun getLayoutId(): Int =
        R.layout.fragment_fifth_page

    @Inject
    lateinit var presenter: FifthPageContract.Presenter

    /**
     * Set to true by showPlaceholder and to false by showProfileImage, and read from outside only
     * through the accessor below.
     */
    private var isPlaceholderShown = false
    fun isPlaceholderShown() = isPlaceholderShown

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so that events stop reaching this fragment
        // after its view is gone.
        EventBus.getDefault().register(this)

        requireView().findViewById<LinearLayout>(R.id.lin_story_main)?.visible()

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_expand)
            ?.setOnClickListener { presenter.onClickExpandOnPageFive() }

        // The swipe overlay expands the panel on an upward swipe or a tap on either side. The
        // other swipes are ignored. activity!! throws if the fragment is not attached.
        requireView().findViewById<RelativeLayout>(R.id.rel_swipe)?.setOnTouchListener(
            OnSwipeTouchListener(
                activity!!,
                onRightSwipe = { },
                onLeftSwipe = { },
                onTopSwipe = { expandBottomPanel() },
                onBottomSwipe = { },
                onLeftTap = { expandBottomPanel() },
                onRightTap = { expandBottomPanel() }
            )
        )

        requireView().findViewById<TextView>(R.id.tv_main_text).setOnClickListener { collapseBottomPanel() }


        // A downward swipe inside the story scroll view collapses the panel. Plain scroll
        // callbacks are deliberately no-ops.
        requireView().findViewById<ObservableScrollView>(R.id.observable_scrollview)
            .setScrollViewCallbacks(
                ScrollObserver(
                    onScroll = { _, _, _ -> },
                    onSwipeDown = ::collapseBottomPanel
                )
            )

        // The arrow toggles the panel, choosing the direction from isExpanded, which reads
        // rel_swipe visibility.
        requireView().findViewById<AppCompatImageView>(R.id.iv_arrow).setOnClickListener {
            when {
                !isExpanded() -> expandBottomPanel()
                else -> collapseBottomPanel()
            }
        }

        initBasePage(
            this.name,
            presenter = presenter,
            iv_photo = requireView().findViewById(R.id.iv_photo),
            rel_video_container = requireView().findViewById(R.id.rel_video_container),
            pb_video = requireView().findViewById<ProgressBar>(R.id.pb_video),
            rel_btn_top_spot = requireView().findViewById(R.id.rel_btn_top_spot)
        )
        // Called only after all listeners and base views are set up, so the presenter can safely
        // drive the view.
        presenter.viewIsReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs only when a video URL is known. It reveals the video view and asks the presenter to
     * resolve the URL. With no URL, nothing happens.
     */
    override fun pageIsVisible() {
        Lgi.p("! ${this.name} !")
        videoUrl?.let {
            requireView().findViewById<ScalableVideoView>(R.id.video_view)?.visible()
            presenter.resolveUrl(it)
        }
    }

    /**
     * Both checks must pass. For example, a cached item arriving while currentPage is 3, or with a
     * URL different from videoUrl, is ignored. Any Throwable is reported through addAnalytics with
     * a fallback message instead of propagating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCachingEvent(event: OnCachedItemReady) {
        try {
            if (MainPagerAdapter.currentPage == PAGE) {
                if (event.item.url == videoUrl) {
                    Lgi.p("! ${this.name} !")
                    presenter.onCachingDoneEvent(event)
                }
            }
        } catch (e: Throwable) {
            addAnalytics("Error 170", e.message ?: "lateinit Presenter error", e)
        }
    }

    override fun setStoryAuthor(name: String) {
        requireView().findViewById<TextView>(R.id.tv_name_story)?.text =
            getString(R.string.str_story_title, name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBottomPanel(e: OnShowBottomPanel) {
        // Only events flagged for this page count. The panel appears only when the stored profile
        // has a non-empty story. A null story is treated as length 0, and a missing or null-parsed
        // argument does nothing.
        if (e.fifth) {
            arguments?.getString(ARG_PROFILE_ITEM)
                ?.toUserModel()
                ?.let {
                    if ((it.story?.length ?: 0) > 0) {
                        showBottomPanel()
                    }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideBottomPanel(e: OnHideBottomPanel) {
        if (e.fifth) {
            hideBottomPanel()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddedProfiles(event: OnNeedToUpdateCurrentProfile) {
        try {
            presenter.onUpdateCurrentProfile()
        } catch (e: Throwable) {
            addAnalytics("Error 171", e.message ?: "lateinit Presenter error", e)
        }
    }

    override fun setStory(story: String) {
        requireView().findViewById<TextView>(R.id.tv_main_text)?.text = story
    }

    /**
     * Hiding rel_swipe is what marks the panel as expanded for isExpanded. The cast assumes
     * rel_bottom_panel sits in a LinearLayout, and the height change is animated by the delayed
     * transition started just before it.
     */
    override fun expandBottomPanel() {
        requireView().findViewById<RelativeLayout>(R.id.rel_swipe)?.gone()

        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.lin_anim_container))
        val bottomPanelParams =
            requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel).layoutParams as LinearLayout.LayoutParams
        bottomPanelParams.height = LinearLayout.LayoutParams.MATCH_PARENT
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.layoutParams =
            bottomPanelParams

        requireView().findViewById<AppCompatImageView>(R.id.iv_arrow)?.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.rotate180)
        )
    }

    /**
     * Mirror of expandBottomPanel. The height returns to 150dp converted to pixels (300px at
     * density 2.0), and rel_swipe becomes visible again, so isExpanded turns false.
     */
    override fun collapseBottomPanel() {
        requireView().findViewById<RelativeLayout>(R.id.rel_swipe)?.visible()

        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.lin_anim_container))
        val bottomPanelParams =
            requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel).layoutParams as LinearLayout.LayoutParams
        bottomPanelParams.height = LgiUtils.dpToPx(activity!!, 150f)
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.layoutParams =
            bottomPanelParams

        requireView().findViewById<AppCompatImageView>(R.id.iv_arrow)?.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.rotate_minus_180)
        )
    }

    /**
     * Expanded state is not stored. It is derived from rel_swipe: hidden means expanded, visible
     * means collapsed.
     */
    override fun isExpanded() = !(requireView().findViewById<RelativeLayout>(R.id.rel_swipe).isVisible)

    /**
     * Returns early when no view is attached. The re-layout is posted 100 ms later, after the
     * visibility change. The top-spot button is only ever shown here, and only when the presenter
     * allows it.
     */
    override fun showBottomPanel() {
        if (!isViewAttached()) return

        requireView().findViewById<LinearLayout>(R.id.lin_anim_container)
            ?.let { TransitionManager.beginDelayedTransition(it) }

        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.visible()
        this.postDelayed(100) {
            requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.requestLayout()
            requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.invalidate()
        }
        if (presenter.isNeedToShowTopSpot()) {
            requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot)?.visible()
        }
    }

    /**
     * The panel is made invisible so it keeps its layout space, while the top-spot button is fully
     * gone.
     */
    override fun hideBottomPanel() {
        if (!isViewAttached()) return
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.lin_anim_container))
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_panel)?.invisible()
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot)?.gone()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionScrollOnStories(event: OnActionScrollOnStories) {
        // Scrolling through stories pauses playback and hides the video. onActionUpOnStories
        // reverses this only for the current page with an available URL.
        pauseVideo()
        requireView().findViewById<ScalableVideoView>(R.id.video_view)?.gone()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionUpOnStories(event: OnActionUpOnStories) {
        if (isVideoUrlAvailable() && MainPagerAdapter.currentPage == PAGE) {
            requireView().findViewById<ScalableVideoView>(R.id.video_view)?.visible()
            startVideo()
        }
    }

    override fun showPlaceholder() {
        isPlaceholderShown = true
        requireView().findViewById<AppCompatImageView>(R.id.iv_holder)?.fadeIn()
    }

    override fun showProfileImage() {
        isPlaceholderShown = false
        requireView().findViewById<AppCompatImageView>(R.id.iv_holder)?.gone()
    }

    /**
     * If getViewComponent returns null, inject is skipped. attachView here uses the injected
     * presenter, so it must follow the injection.
     */
    override fun initDependencies() {
        activity!!
            .app
            .componentsHolder
            .getViewComponent<FifthPageComponent>(FifthPageFragment::class.java)
            ?.inject(this)


        presenter.attachView(this)
    }

    /**
     * The bus is unregistered first, so no handler runs while the player is released and the
     * presenter detached. super is called last, after all teardown.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        releasePlayer()
        presenter.detachView()
        activity!!.app.componentsHolder.releaseViewComponent(FifthPageFragment::class.java)
        super.onDestroyView()
    }
}
