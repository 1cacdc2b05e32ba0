/*
 * Shows one profile page inside the main pager, with the profile's photo or video and a panel of
 * tags. Its presenter is injected and attached in initDependencies, and is told the view is ready
 * at the end of onViewCreated. EventBus events drive the rest: they pause or resume video, show or
 * hide the bottom panel, and forward cache results. After a layout pass, the panel container is
 * resized to fit the tag list. onDestroyView undoes the setup in reverse: it unregisters from
 * EventBus, releases the player, detaches the presenter and frees the component.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.third

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.telvotra.app.R
import com.telvotra.app.app
import com.telvotra.app.models.TagItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.events.OnActionScrollOnStories
import com.telvotra.app.ui.common.events.OnActionUpOnStories
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.common.events.OnHideBottomPanel
import com.telvotra.app.ui.common.events.OnNeedToUpdateCurrentProfile
import com.telvotra.app.ui.common.events.OnShowBottomPanel
import com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.MainPagerAdapter
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.di.ThirdPageComponent
import com.telvotra.app.ui.main_flow.fragments.parts.TagsAdapter
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.transitionseverywhere.TransitionManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_third_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThirdPageFragment : BasePageFragment(), ThirdPageContract.View {

    companion object {

        /**
         * The profile is stored in the arguments Bundle as a JSON string, so Android keeps it when
         * it recreates the fragment.
         */
        fun newInstance(profileItem: UserModel): ThirdPageFragment =
            ThirdPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PROFILE_ITEM, profileItem.toJson())
                }
            }

        fun tag() = ThirdPageFragment::class.java.simpleName.toString()

        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment.ARG_PROFILE_ITEM"

        /**
         * Event handlers compare this value with MainPagerAdapter.currentPage, so playback and
         * cache handling only act while this page is the current one.
         */
        const val PAGE = 2
    }

    @Inject
    lateinit var presenter: ThirdPageContract.Presenter

    /**
     * showPlaceholder sets this to true and showProfileImage sets it back to false.
     */
    private var isPlaceholderShown: Boolean = false
    fun isPlaceholderShown() = isPlaceholderShown

    /**
     * Clicks on tags do nothing here; setTags replaces the whole item list.
     */
    private var adapter = TagsAdapter { _, _ -> }

    /**
     * Holds the last layout listener added by showTopSpotAndFixPanelSize, so the next call can
     * remove it first and listeners don't pile up.
     */
    private var panelSizeListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun getName() = tag()

    override fun getLayoutId(): Int = R.layout.fragment_third_page

    override fun initDependencies() {

        // The cast allows null, and inject runs only when a component is registered for this
        // class.
        val component = activity!!.app.componentsHolder
            .getViewComponent(ThirdPageFragment::class.java) as ThirdPageComponent?

        component?.inject(this)

        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration lasts until onDestroyView, so the subscribers below only run while the view
        // exists.
        EventBus.getDefault().register(this)

        activity?.also {
            // A row-direction flexbox wraps the tags onto several centred lines.
            rv_tags?.layoutManager = FlexboxLayoutManager(it).also { flex ->
                flex.flexDirection = FlexDirection.ROW
                flex.justifyContent = JustifyContent.CENTER
            }
            rv_tags?.adapter = adapter
        }

        initBasePage(
            tag(),
            iv_photo,
            rel_video_container,
            pb_video,
            rel_btn_top_spot,
            presenter
        )

        // Called last, so the base page and the tag list are set up before the presenter starts
        // pushing data.
        presenter.viewIsReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun pageIsVisible() {
        Lgi.p("! ${tag()} !")

        // Nothing is resolved until the base page has a videoUrl.
        videoUrl?.also {
            presenter.resolveUrl(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCachingEvent(event: OnCachedItemReady) {
        // A failure in the presenter is not thrown; it is reported through addAnalytics, with a
        // fixed text when the throwable has no message.
        try {
            if (MainPagerAdapter.currentPage == PAGE) {
                // Only the cached item whose url matches this page's video is passed on.
                if (event.item.url == videoUrl) {
                    Lgi.p("! ${tag()} !")
                    presenter.onCachingDoneEvent(event)
                }
            }
        } catch (t: Throwable) {
            addAnalytics("Error 166", t.message ?: "lateinit Presenter error", t)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBottomPanel(e: OnShowBottomPanel) {
        // The third flag marks the event as meant for this page; other pages ignore events without
        // their own flag.
        if (e.third) {
            showBottomPanel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideBottomPanel(e: OnHideBottomPanel) {
        if (e.third) {
            hideBottomPanel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddedProfiles(event: OnNeedToUpdateCurrentProfile) {
        try {
            presenter.onUpdateCurrentProfile()
        } catch (t: Throwable) {
            addAnalytics("Error 167", t.message ?: "lateinit Presenter error", t)
        }
    }

    override fun showBottomPanel() {
        // Without an attached view, the synthetic view references below would not resolve.
        if (!isViewAttached()) return

        // The visibility change of rv_tags inside fl_rv_owner is animated by the transition.
        TransitionManager.beginDelayedTransition(fl_rv_owner)

        rv_tags?.visible()

        showTopSpotAndFixPanelSize()
    }

    override fun hideBottomPanel() {
        if (!isViewAttached()) return

        TransitionManager.beginDelayedTransition(fl_rv_owner)

        rv_tags?.gone()

        // Hiding the panel also hides the top spot button, which showTopSpotAndFixPanelSize may
        // show again.
        rel_btn_top_spot.gone()
    }

    override fun setTags(tags: List<TagItem>) {
        adapter.items = tags
        adapter.notifyDataSetChanged()

        showTopSpotAndFixPanelSize()
    }

    /**
     * Waits for a layout pass in which rv_tags has a real size, then sets the container height to
     * match it and may reveal the top spot button.
     */
    private fun showTopSpotAndFixPanelSize() {
        val observer = rv_tags.viewTreeObserver
        // A listener can only be removed while the observer is alive, so a dead observer is
        // skipped.
        panelSizeListener?.also { if (observer.isAlive) observer.removeOnGlobalLayoutListener(it) }
        observer
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener goes with the fragment's view.
                    if (view == null) {
                        // The fragment's view is gone, so the listener removes itself rather than
                        // touching views that no longer exist.
                        if (observer.isAlive) observer.removeOnGlobalLayoutListener(this)
                        return
                    }
                    // A zero size means rv_tags is not measured yet; the listener stays registered
                    // and tries again on the next layout pass.
                    if (rv_tags.measuredWidth > 0 && rv_tags.measuredHeight > 0) {
                        rv_tags.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)

                        // 1. Fix size
                        TransitionManager.beginDelayedTransition(rel_tags_main)

                        activity?.also { ctx ->

                            val padding = LgiUtils.dpToPx(ctx, 8f)
                            fl_rv_owner.run {

                                layoutParams = layoutParams.apply {
                                    // For example, with rv_tags 120px tall and 8dp equal to 24px
                                    // at 3x density, the container becomes 120 + 48 = 168px,
                                    // giving even padding above and below.
                                    height = rv_tags.height + padding * 2
                                }
                                requestLayout()
                            }

                            // 2. Show TopSpot button
                            if (presenter.isNeedToShowTopSpot()) {
                                rel_btn_top_spot.visible()
                            }
                        }
                    }
                }
            }.also { panelSizeListener = it })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionScrollOnStories(event: OnActionScrollOnStories) {
        // Scrolling the stories pauses and hides the video; onActionUpOnStories brings it back.
        pauseVideo()
        video_view?.gone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionUpOnStories(event: OnActionUpOnStories) {

        // Video resumes only if there is a URL and this page is the current pager page.
        if (isVideoUrlAvailable()) {

            if (MainPagerAdapter.currentPage == PAGE) {
                video_view?.visible()
                startVideo()
            }
        }
    }

    override fun showPlaceholder() {
        isPlaceholderShown = true
        rel_shadow?.visible()
        iv_holder?.fadeIn()
    }

    override fun showProfileImage() {
        isPlaceholderShown = false
        iv_holder?.gone()
        rel_shadow?.gone()
    }

    override fun onDestroyView() {

        // This order mirrors setup: events stop first, so no handler reaches the presenter or
        // views after they are released.
        EventBus.getDefault().unregister(this)

        releasePlayer()
        presenter.detachView()

        activity!!.app.componentsHolder
            .releaseViewComponent(ThirdPageFragment::class.java)

        super.onDestroyView()
    }
}
