/*
 * Shows one profile page inside the main pager: a photo or placeholder, a video area, a seven-day
 * availability grid and a bottom panel. The fragment acts as a passive view. An injected presenter
 * drives it through the contract methods, and the fragment forwards lifecycle and user signals
 * back to the presenter. EventBus events arrive on the main thread, and most of them act only
 * while the pager's current page equals PAGE. onViewCreated registers on the bus, passes views to
 * the base page and then calls viewIsReady; onDestroyView undoes this in reverse order.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.events.OnActionScrollOnStories
import com.telvotra.app.ui.common.events.OnActionUpOnStories
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.common.events.OnHideBottomPanel
import com.telvotra.app.ui.common.events.OnNeedToUpdateCurrentProfile
import com.telvotra.app.ui.common.events.OnShowBottomPanel
import com.telvotra.app.ui.common.views.ScalableVideoView
import com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.MainPagerAdapter
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.di.SecondPageComponent
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.transitionseverywhere.TransitionManager

import it.gilvegliach.android.transparenttexttextview.TransparentTextTextView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view side of SecondPageContract. The presenter calls the methods below, and the
 * fragment reports back through presenter calls such as resolveUrl and onCachingDoneEvent.
 */
class SecondPageFragment : BasePageFragment(), SecondPageContract.View {

    @Inject
    lateinit var presenter: SecondPageContract.Presenter

    companion object {
        /**
         * Handlers compare this value with MainPagerAdapter.currentPage, so that only this page
         * reacts to video and story events while it is shown.
         */
        const val PAGE = 1
        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment.ARG_PROFILE_ITEM"

        /**
         * The profile is stored in the arguments as a JSON string under ARG_PROFILE_ITEM, so the
         * Bundle holds only a plain string.
         */
        fun newInstance(profileItem: UserModel): SecondPageFragment {
            val fragment = SecondPageFragment()
            val args = Bundle()
            args.putString(ARG_PROFILE_ITEM, profileItem.toJson())
            fragment.arguments = args
            return fragment
        }

        /**
         * The simple class name serves as the page name from getName, which is passed to
         * initBasePage and printed in logs.
         */
        fun tag(): String {
            return SecondPageFragment::class.java.simpleName.toString()
        }
    }

    override fun getName(): String =
        tag()
    override fun getLayoutId(): Int =
        R.layout.fragment_second_page


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration happens before viewIsReady, so events posted while the presenter sets up
        // are delivered. onDestroyView unregisters, which keeps each register paired with one
        // unregister per view lifetime.
        EventBus.getDefault().register(this)

        // Hands the photo, video container, video progress bar and top-spot button to the base
        // page along with the presenter. These ids must therefore exist in fragment_second_page.
        initBasePage(name,
                requireView().findViewById<ImageView>(R.id.iv_photo),
                requireView().findViewById<RelativeLayout>(R.id.rel_video_container),
                requireView().findViewById<ProgressBar>(R.id.pb_video),
                requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot),
                presenter)

        // Runs last, so the presenter only starts calling back once the base page has its views.
        presenter.viewIsReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes are not filtered here; every activity result is passed on to the presenter
        // after the superclass sees it.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called when the page becomes visible. With a null videoUrl nothing is resolved, so a profile
     * without video only logs.
     */
    override fun pageIsVisible() {
        Lgi.p("! $name !")

        Lgi.p("videoUrl = $videoUrl")

        videoUrl?.let {
            presenter.resolveUrl(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCachingEvent(event: OnCachedItemReady) {
        // Both conditions must hold: this page is current, and the cached item's url equals this
        // page's videoUrl. A cache event for another page's video, or one arriving while the user
        // is on a different page, is ignored.
        if (MainPagerAdapter.currentPage == PAGE && event.item.url == videoUrl) {
            Lgi.p("! $name !")

            // Any Throwable from the presenter, including an uninitialized lateinit, is reported
            // to analytics with a fixed code rather than crashing the event dispatch. When the
            // exception has no message, a fallback text is used.
            try {
                presenter.onCachingDoneEvent(event)
            } catch (e: Throwable) {
                addAnalytics(
                        "Error 163",
                        e.message ?: "lateinit Presenter error",
                        e
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBottomPanel(e: OnShowBottomPanel) {
        // Reacts only when the event's second flag is set; otherwise the panel stays as it is.
        if (e.second) {
            showBottomPanel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideBottomPanel(e: OnHideBottomPanel) {
        if (e.second) {
            hideBottomPanel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddedProfiles(event: OnNeedToUpdateCurrentProfile) {
        try {
            presenter.onUpdateCurrentProfile()
        } catch (e: Throwable) {
            addAnalytics(
                    "Error 164",
                    e.message ?: "lateinit Presenter error",
                    e
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionScrollOnStories(event: OnActionScrollOnStories) {
        // While the user scrolls stories, this page's video is paused and its view is set to gone.
        // This happens only if the page is current and has a video url.
        if (isVideoUrlAvailable() && MainPagerAdapter.currentPage == PAGE) {
            pauseVideo()

            requireView().findViewById<ScalableVideoView>(R.id.video_view)?.gone()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionUpOnStories(event: OnActionUpOnStories) {
        // On release, an already initialized video is shown again and restarted. If the video was
        // never initialized, the url is resolved again to set it up. Neither branch runs unless
        // this page is current.
        if (videoIsInit && MainPagerAdapter.currentPage == PAGE) {
            requireView().findViewById<ScalableVideoView>(R.id.video_view)?.visible()

            startVideo()
        } else if (!videoIsInit && MainPagerAdapter.currentPage == PAGE) {
            try {
                videoUrl?.let {
                    presenter.resolveUrl(it)
                }
            } catch (e: Throwable) {
                addAnalytics(
                        "Error 165",
                        e.message ?: "lateinit Presenter error",
                        e
                )
            }
        }
    }

    override fun showBottomPanel() {
        // The early return keeps requireView below from being reached once isViewAttached reports
        // false.
        if (!isViewAttached()) {
            return
        }

        // Must be called before the visibility changes, so that the transition animates the
        // changes inside rel_main.
        TransitionManager.beginDelayedTransition(requireView().findViewById<RelativeLayout>(R.id.rel_main))
        requireView().findViewById<RelativeLayout>(R.id.lin_free_busy)?.visible()

        // The top-spot button reappears only when the presenter allows it, whereas hideBottomPanel
        // always hides it.
        if (presenter.isNeedToShowTopSpot()) {
            requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot).visible()
        }
    }

    override fun hideBottomPanel() {
        if (!isViewAttached()) {
            return
        }

        TransitionManager.beginDelayedTransition(requireView().findViewById<RelativeLayout>(R.id.rel_main))
        requireView().findViewById<RelativeLayout>(R.id.lin_free_busy)?.gone()

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_top_spot).gone()
    }

    /**
     * Fills all seven day cells with the busy look as a baseline. Cells are not cleared here, so
     * this expects empty cells; setAvailable and setAvailablePartly later replace individual days.
     */
    override fun setBusy() {
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_mon)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_m)))
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_tue)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_t)))
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_wed)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_w)))
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_th)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_th)))
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_fri)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_f)))
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_sa)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_sa)))
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_su)?.addView(createTextViewDay(R.drawable.ic_busy_profile, R.font.montserrat_regular, getString(R.string.str_su)))
    }

    // Free days use a view that cuts the text out of its background.
    private fun createTextViewDay(drawableId: Int, font: Int, text: String): TextView {
        // Busy and partly free days get a plain TextView.
        val textView = if (drawableId == R.drawable.ic_free_profile) {
            TransparentTextTextView(context)
        } else {
            TextView(context)
        }

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Each day view is a fixed 42 dp square centred in its cell, which replaces the
        // WRAP_CONTENT passed to the constructor.
        layoutParams.height = ViewUtil.dpToPx(42, context)
        layoutParams.width = ViewUtil.dpToPx(42, context)
        textView.gravity = Gravity.CENTER
        textView.textSize = 16f
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        textView.layoutParams = layoutParams
        // If the fragment has no context, the background stays null and the colour and font keep
        // their defaults; only the text is still set.
        textView.background = context?.let { ContextCompat.getDrawable(it, drawableId) }
        context?.let { textView.setTextColor(ContextCompat.getColor(it, R.color.white)) }
        context?.let { textView.typeface = ResourcesCompat.getFont(it, font) }
        textView.text = text

        return textView
    }

    /**
     * Each known day code clears its cell and puts in a free-day view. A null list does nothing,
     * unknown codes are skipped, and a repeated code simply rebuilds the same cell. For example,
     * ["MON", "FRI"] replaces the Monday and Friday cells, and the other five keep what setBusy
     * added.
     */
    override fun setAvailable(availableDays: List<String>?) {
        availableDays?.forEach {
            when (it) {
                "MON" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_mon)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_mon)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_m)))
                }
                "TUE" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_tue)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_tue)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_t)))
                }
                "WED" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_wed)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_wed)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_w)))
                }
                "THU" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_th)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_th)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_th)))
                }
                "FRI" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_fri)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_fri)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_f)))
                }
                "SAT" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_sa)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_sa)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_sa)))
                }
                "SUN" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_su)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_su)?.addView(createTextViewDay(R.drawable.ic_free_profile, R.font.montserrat_regular, getString(R.string.str_su)))
                }
            }
        }
    }

    override fun setAvailablePartly(availablePartlyDays: List<String>?) {
        var textView = TextView(context)

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.height = ViewUtil.dpToPx(100, context)
        layoutParams.width = ViewUtil.dpToPx(100, context)
        textView.gravity = Gravity.CENTER
        textView.textSize = 16f
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        textView.background = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_sometimes_free_profile) }
        context?.let { textView.setTextColor(ContextCompat.getColor(it, R.color.white)) }
        context?.let { textView.typeface = ResourcesCompat.getFont(it, R.font.montserrat_bold) }

        // Uses the same day codes and replacement as setAvailable, but with the sometimes-free
        // drawable. Because both methods clear the cell first, whichever of them runs last for a
        // given day decides that day's look.
        availablePartlyDays?.forEach {
            when (it) {
                "MON" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_mon)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_mon)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_m)))
                }
                "TUE" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_tue)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_tue)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_t)))
                }
                "WED" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_wed)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_wed)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_w)))
                }
                "THU" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_th)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_th)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_th)))
                }
                "FRI" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_fri)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_fri)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_f)))
                }
                "SAT" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_sa)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_sa)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_sa)))
                }
                "SUN" -> {
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_su)?.removeAllViews()
                    requireView().findViewById<RelativeLayout>(R.id.rel_btn_su)?.addView(createTextViewDay(R.drawable.ic_sometimes_free_profile, R.font.montserrat_regular, getString(R.string.str_su)))
                }
            }
        }
    }

    /**
     * Records whether the placeholder or the profile photo was last shown. showPlaceholder and
     * showProfileImage set it, and isPlaceholderShown reads it.
     */
    private var isPlaceholder = false

    fun isPlaceholderShown() = isPlaceholder

    /**
     * Hides the top shadow and the photo, fades in the placeholder and shows the bottom shadow.
     * This is the exact inverse of showProfileImage.
     */
    override fun showPlaceholder() {
        isPlaceholder = true

        requireView().findViewById<RelativeLayout>(R.id.rel_shadow)?.gone()
        requireView().findViewById<AppCompatImageView>(R.id.iv_holder)?.fadeIn()
        requireView().findViewById<AppCompatImageView>(R.id.iv_photo)?.gone()
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_shadow)?.visible()
    }

    override fun showProfileImage() {
        isPlaceholder = false

        requireView().findViewById<RelativeLayout>(R.id.rel_shadow)?.visible()
        requireView().findViewById<AppCompatImageView>(R.id.iv_holder)?.gone()
        requireView().findViewById<AppCompatImageView>(R.id.iv_photo)?.fadeIn()
        requireView().findViewById<RelativeLayout>(R.id.rel_bottom_shadow)?.gone()
    }

    /**
     * Looks up the component from the app-level holder, keyed by this class. activity!! throws if
     * the fragment is not attached. If the holder returns null, injection is skipped, and
     * attachView then touches an uninitialized presenter.
     */
    override fun initDependencies() {
        val appLc = activity!!.getApp().componentsHolder

        val viewCmp = appLc.getViewComponent(SecondPageFragment::class.java) as SecondPageComponent?

        viewCmp?.inject(this)

        presenter.attachView(this)
    }

    /**
     * Unregisters first, so that no bus event reaches a view being torn down. It then releases the
     * player, detaches the presenter and frees the component under the same class key used in
     * initDependencies, all before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)

        releasePlayer()

        presenter.detachView()

        val compHolder = activity!!.getApp().componentsHolder

        compHolder.releaseViewComponent(SecondPageFragment::class.java)

        super.onDestroyView()
    }
}
