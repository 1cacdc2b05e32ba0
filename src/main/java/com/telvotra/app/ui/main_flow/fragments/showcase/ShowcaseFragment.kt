/*
 * Runs an onboarding showcase screen as a passive view: a presenter decides what to show, and this
 * fragment only animates hint icons and text blocks when told to. Taps on skip, the main area and
 * the trial text, plus activity results and billing events from EventBus, are all passed straight
 * to the presenter. initDependencies injects the presenter and attaches this view, and
 * onDestroyView undoes this in reverse. Registration, detaching and releasing the component are
 * paired across one view lifetime.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.getApp
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.showcase.di.ShowcaseComponent
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.fadeOut
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.transitionseverywhere.ArcMotion
import com.transitionseverywhere.ChangeBounds
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_showcase.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowcaseFragment : BaseFragment(), ShowcaseContract.View {


    override fun getLayoutId() = R.layout.fragment_showcase

    /**
     * Returns the simple class name from the companion tag(), i.e. "ShowcaseFragment".
     */
    override fun getName(): String =
        tag()
    /**
     * Text blocks scale between 90% and full size while they fade, so they grow in and shrink out.
     */
    private val textScaleFactor = .9f
    /**
     * Duration in milliseconds for the arc moves of the hint icons only; the text transitions keep
     * the library's default duration.
     */
    private val tapAnimDuration = 300L

    /**
     * Stays uninitialized if the component lookup in initDependencies yields null, because inject
     * is reached through a safe call; any later access then throws.
     */
    @Inject
    lateinit var presenter: ShowcaseContract.Presenter

    /**
     * Registering with EventBus here is balanced by the unregister in onDestroyView, because
     * EventBus rejects a second registration of the same subscriber.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribe to billing notifications
        EventBus.getDefault().register(this)

        tv_skip.setOnClickListener { presenter.onClickSkip() }
        lin_main.setOnClickListener { presenter.onClickShowcase() }
        tv_tap_here_to_start_trial.setOnClickListener { presenter.onClickBuyTrial() }

        // Called after the listeners are set, so any view calls the presenter makes in response
        // land on a fully wired screen.
        presenter.viewIsReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the presenter may touch views
     * directly from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: BillingPurchaseEvent) {
        presenter.onPurchaseEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBillingEvent(event: BillingEvent) {
        presenter.onBillingEvent(event)
    }

    /**
     * The fade starts first, then beginDelayedTransition records the current bounds before the
     * gravity changes. The icon therefore glides along an arc for 300 ms to the top-right corner.
     * If the params were set before the transition began, the icon would jump.
     */
    override fun showRightTap() {
        iv_tap_right.fadeIn()
        TransitionManager.beginDelayedTransition(fl_middle, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))
        // Assumes the icon's parent is a FrameLayout; any other parent makes this cast throw.
        val params = iv_tap_right.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.END or Gravity.TOP
        iv_tap_right.layoutParams = params
    }

    override fun hideRightTap() {
        // Only fades out and leaves gravity at END|TOP. A later showRightTap finds no bounds
        // change and just fades in place.
        iv_tap_right.fadeOut()
    }

    override fun showLeftTap() {
        iv_tap_left.fadeIn()
        TransitionManager.beginDelayedTransition(fl_middle, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))
        val params = iv_tap_left.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.START or Gravity.TOP
        iv_tap_left.layoutParams = params
    }

    override fun hideLeftTap() {
        iv_tap_left.fadeOut()
    }

    /**
     * Same pattern as the tap hints, but the swipe icon settles at the vertical centre of the
     * right edge.
     */
    override fun showSwipeRight() {
        iv_swipe_right.fadeIn()
        TransitionManager.beginDelayedTransition(fl_middle, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))
        val params = iv_swipe_right.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        iv_swipe_right.layoutParams = params
    }

    override fun hideSwipeRight() {
        iv_swipe_right.fadeOut()
    }

    override fun showSwipeLeft() {
        iv_swipe_left.fadeIn()
        TransitionManager.beginDelayedTransition(fl_middle, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))
        val params = iv_swipe_left.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        iv_swipe_left.layoutParams = params
    }

    override fun hideSwipeLeft() {
        iv_swipe_left.fadeOut()
    }

    /**
     * The menu and skip hints animate inside fl_top instead of fl_middle.
     */
    override fun showTapMenu() {
        iv_tap_menu.fadeIn()
        TransitionManager.beginDelayedTransition(fl_top, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))
        val params = iv_tap_menu.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.END or Gravity.TOP
        iv_tap_menu.layoutParams = params
    }

    override fun hideTapMenu() {
        iv_tap_menu.fadeOut()
    }

    override fun showTapSkip() {
        iv_tap_skip.fadeIn()
        TransitionManager.beginDelayedTransition(fl_top, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))
        val params = iv_tap_skip.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.START or Gravity.TOP
        iv_tap_skip.layoutParams = params
    }

    override fun hideTapSkip() {
        iv_tap_skip.fadeOut()
    }

    /**
     * Only sets the text; the block's visibility is changed separately by showTextOne and
     * hideTextOne.
     */
    override fun setTextOne(title: String, descr: String) {
        tv_title_one.text = title
        tv_descr_one.text = descr
    }

    /**
     * Making the container visible inside the delayed transition lets Scale and Fade animate its
     * appearance.
     */
    override fun showTextOne() {
        val transitionSet = TransitionSet()
                .addTransition(Scale(textScaleFactor))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        TransitionManager.beginDelayedTransition(fl_top, transitionSet)
        lin_text_container_one.visible()
    }

    /**
     * gone() removes the block from layout, so fl_top's other children reflow, and that change is
     * animated too.
     */
    override fun hideTextOne() {
        val transitionSet = TransitionSet()
                .addTransition(Scale(textScaleFactor))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        TransitionManager.beginDelayedTransition(fl_top, transitionSet)
        lin_text_container_one.gone()
    }

    override fun setTextTwo(title: String, descr: String) {
        tv_title_two.text = title
        tv_descr_two.text = descr
    }

    /**
     * Uses two transitions on different roots: Scale+Fade in fl_middle for the text and arrow,
     * then an arc move in fl_tap_up for the arrow's gravity.
     */
    override fun showProTrialClickableText() {
        val transitionSet = TransitionSet()
                .addTransition(Scale(textScaleFactor))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        TransitionManager.beginDelayedTransition(fl_middle, transitionSet)
        tv_tap_here_to_start_trial.visible()
        iv_tap_middle_up.visible()


        TransitionManager.beginDelayedTransition(fl_tap_up, ChangeBounds().setPathMotion(ArcMotion()).setDuration(tapAnimDuration))

        // The activity check covers only the gravity change; the visibility changes above still
        // run without an activity.
        if (activity != null) {
            val params = iv_tap_middle_up.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            iv_tap_middle_up.layoutParams = params
        }

    }

    /**
     * Hides the trial text only; iv_tap_middle_up stays visible with its gravity unchanged.
     */
    override fun hideProTrailClickableText() {
        val transitionSet = TransitionSet()
                .addTransition(Scale(textScaleFactor))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        TransitionManager.beginDelayedTransition(fl_middle, transitionSet)
        tv_tap_here_to_start_trial.gone()
    }

    override fun showTextTwo() {
        val transitionSet = TransitionSet()
                .addTransition(Scale(textScaleFactor))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        TransitionManager.beginDelayedTransition(fl_top, transitionSet)
        lin_text_container_two.visible()
    }

    override fun hideTextTwo() {
        val transitionSet = TransitionSet()
                .addTransition(Scale(textScaleFactor))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        TransitionManager.beginDelayedTransition(fl_top, transitionSet)
        lin_text_container_two.gone()
    }

    /**
     * Null when the fragment is detached; an attached activity that does not implement MainView
     * makes the cast throw.
     */
    override val mainView: MainContract.MainView?
        get() = activity as MainContract.MainView?

    override fun initDependencies() {
        (activity!!.getApp().componentsHolder
                .getViewComponent(ShowcaseFragment::class.java) as ShowcaseComponent?)
                ?.inject(this)
        presenter.attachView(this)
    }

    /**
     * Unregistering first means no billing event can reach the presenter after it has been
     * detached. The view component is then released before the base teardown runs.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(ShowcaseFragment::class.java)
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle key for the user id, prefixed with the full class name so it cannot clash with
         * other argument keys.
         */
        const val ARG_USER_ID = "com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment.ARG_USER_ID"

        /**
         * Puts userId into the fragment arguments so it survives re-creation.
         */
        fun newInstance(userId: String): ShowcaseFragment {
            val fragment = ShowcaseFragment()
            val args = Bundle()
            args.putString(ARG_USER_ID, userId)
            fragment.arguments = args
            return fragment
        }

        fun tag(): String = ShowcaseFragment::class.java.simpleName.toString()
    }
}
