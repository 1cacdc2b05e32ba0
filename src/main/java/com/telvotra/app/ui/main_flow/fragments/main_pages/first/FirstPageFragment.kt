/*
 * Shows one profile card on the first main page: name and age, school, work, a photo with a
 * placeholder fallback, and a bottom panel of info, top-spot and undo buttons. Clicks and EventBus
 * events are forwarded to an injected presenter, which calls back into the view methods here to
 * change text, colors and visibility. initDependencies injects the presenter and attaches this
 * view. onViewCreated registers with EventBus, wires the listeners and then calls viewIsReady.
 * onDestroyView undoes this by unregistering, detaching the presenter and releasing the component.
 * The only state kept here is isPlaceholderShown, which the two photo-style methods flip.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvotra.app.R
import com.telvotra.app.app
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.abilities.ProfilePhotoLoaderOnView
import com.telvotra.app.ui.common.events.AdsPageMarkerEvent
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.events.OnActivityResult
import com.telvotra.app.ui.common.events.OnClickTopSpot
import com.telvotra.app.ui.common.events.OnClickUndoFromInfo
import com.telvotra.app.ui.common.events.OnFirstPageIsReady
import com.telvotra.app.ui.common.events.OnHideBottomPanel
import com.telvotra.app.ui.common.events.OnNeedToUpdateCurrentProfile
import com.telvotra.app.ui.common.events.OnShowBottomPanel
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.di.FirstPageComponent
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.transitionseverywhere.TransitionManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_bottom_undo.*
import kotlinx.android.synthetic.main.fragment_first_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstPageFragment : BaseFragment(), FirstPageContract.View {

    /**
     * Returns the simple class name from the companion's tag(), "FirstPageFragment".
     */
    override fun getName(): String = tag()

    /**
     * Set in initDependencies; reading it before injection throws
     * UninitializedPropertyAccessException, which several event handlers below catch.
     */
    @Inject
    lateinit var presenter: FirstPageContract.Presenter

    private val profilePhotoLoader = ProfilePhotoLoaderOnView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with the unregister in onDestroyView, so the @Subscribe methods only receive
        // events while the view exists.
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(AdsPageMarkerEvent(false))

        // Each view is reached through a safe call, so a missing view in the layout just skips its
        // listener; two views lead to the info action and two to the verify action.
        rel_click_undo?.setOnClickListener {
            presenter.onClickUndo()
        }

        rel_btn_top_spot_exact?.setOnClickListener {
            presenter.onClickTopSpot()
        }

        rel_btn_info_exact?.setOnClickListener {
            presenter.onClickInfoOnFirstPage()
        }

        lin_info?.setOnClickListener {
            presenter.onClickInfoOnFirstPage()
        }

        rel_btn_verify?.setOnClickListener {
            presenter.onClickQuestionOnFive()
        }

        iv_verified_new?.setOnClickListener {
            presenter.onClickQuestionOnFive()
        }

        // Runs after every listener is set, so presenter callbacks triggered here see a fully
        // wired view.
        presenter.viewIsReady()
    }

    /**
     * Fades alpha from 0 to 1 over 1028 ms and back again, so one full blink cycle takes 2056 ms;
     * it repeats until stopBlinkingInfo clears it.
     */
    override fun startBlinkingInfo() {
        val anim: Animation = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1028
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        iv_info_icon.startAnimation(anim)
    }

    override fun stopBlinkingInfo() {
        iv_info_icon.clearAnimation()
        iv_info_icon.animation = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * False when there are no arguments or the key is absent; only newInstanceFromMyAdmirers
     * stores true.
     */
    override val isFromMyAdmirers: Boolean get() {
        return arguments?.getBoolean(ARG_FROM_MY_ADMIRERS) ?: false
    }

    fun onClickInfoOnFirstPage() {
        presenter.onClickInfoOnFirstPage()
    }

    override fun showBlocker() {
        rel_blocker?.let { it.visible() }
    }

    override fun hideBlocker() {
        rel_blocker?.let { it.gone() }
    }

    override fun setNotVerified() {
        rel_btn_verify?.let {
            it.visible()
        }
    }

    override fun setVerified() {
        rel_btn_verify?.let {
            it.gone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickTopSpot(event: OnClickTopSpot) {
        presenter.onClickTopSpot()
    }

    /**
     * Routes results posted on the bus through this fragment's own override, so the presenter
     * receives them the same way as a direct result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: OnActivityResult) {
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: BillingPurchaseEvent) {
        // Catches any Throwable, including an uninitialized presenter, and reports it with a fixed
        // code, using a fallback text when the exception has no message.
        try {
            presenter.onPurchaseEvent(event)
        } catch (e: Throwable) {
            addAnalytics("Error 159", e.message ?: "lateinit presenter", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBillingEvent(event: BillingEvent) {
        try {
            presenter.onBillingEvent(event)
        } catch (e: Throwable) {
            addAnalytics("Error 160", e.message ?: "lateinit presenter", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddedProfiles(event: OnNeedToUpdateCurrentProfile) {
        try {
            presenter.onUpdateCurrentProfile()
        } catch (e: Throwable) {
            addAnalytics("Error 162", e.message ?: "lateinit Presenter error", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBottomPanel(e: OnShowBottomPanel) {
        try {
            // Acts only when the event's first flag is set, and lets the presenter decide whether
            // to show the panel instead of showing it directly.
            if (e.first)
                presenter.requestToShowBottomPanel()
        } catch (e: Throwable) {
            addAnalytics("Error 158", e.message ?: "lateinit Presenter error", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideBottomPanel(e: OnHideBottomPanel) {
        // Unlike the show path, this hides the panel directly without going through the presenter.
        if (e.first)
            hideBottomPanel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickUndoFromInfo(e: OnClickUndoFromInfo) {
        presenter.onClickUndo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstPageIsReady(e: OnFirstPageIsReady) {
        try {
            presenter.viewIsReady()
        } catch (e: Throwable) {
            addAnalytics("Error 161", e.message ?: "lateinit Presenter error", e)
        }
    }

    /**
     * The presenter handles the result before the base class does.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun loadPhoto(url: String, isBlurred: Boolean) {
        // The two lambdas switch the card between photo styling and placeholder styling, depending
        // on which one the loader calls.
        profilePhotoLoader.loadPhoto(iv_photo, url, isBlurred, { showProfileImage() }, { showPlaceholder() })
    }

    override fun loadVideo(url: String) {
    }

    /**
     * A non-positive age shows only the name; for example ("Alex", 30) gives "Alex, 30" and
     * ("Alex", 0) gives "Alex".
     */
    override fun setNameAndAge(name: String, age: Int) {
        if (age > 0)
            tv_name?.text = "$name, $age"
        else
            tv_name?.text = name
    }

    /**
     * The info container is asked to remeasure because a child's visibility changed.
     */
    override fun hideEdu() {
        tv_university?.let {
            it.gone()
        }
        lin_info?.requestLayout()
    }

    override fun showEdu() {
        tv_university?.let {
            it.visible()
        }
        lin_info?.requestLayout()
    }

    override fun hideWork() {
        tv_work_at?.let {
            it.gone()
        }
        lin_info?.requestLayout()
    }

    override fun showWork() {
        tv_work_at?.let {
            it.visible()
        }
        lin_info?.requestLayout()
    }

    /**
     * Only a non-empty schoolName is shown; null or empty leaves the text blank.
     */
    override fun setEdu(schoolName: String?, eduLevel: String?) {
        var text = ""

        schoolName?.let {
            if (it.isNotEmpty()) {
                text += it
            }
        }
        tv_university?.text = text
    }

    /**
     * Joins the non-empty parts with ", ": ("Designer", "Studio") gives "Designer, Studio", (null,
     * "Studio") gives "Studio", and both empty gives "".
     */
    override fun setWork(jobTitle: String?, company: String?) {
        var text = ""

        jobTitle?.let {
            if (it.isNotEmpty()) {
                text += it
            }
        }
        company?.let {
            if (it.isNotEmpty()) {
                if (text.isNotEmpty())
                    text += ", "
                text += it
            }
        }
        tv_work_at?.text = text
    }

    /**
     * Returns the host activity only when it implements MainView, so it is null otherwise,
     * including when detached.
     */
    override fun getMainView(): MainContract.MainView? {
        return if (activity is MainContract.MainView)
            activity as MainContract.MainView
        else
            null
    }

    /**
     * Returns early when no view is attached; beginDelayedTransition animates every visibility
     * change made after it inside rel_main.
     */
    override fun showBottomPanel() {
        if (!isViewAttached()) return


        TransitionManager.beginDelayedTransition(rel_main)

        lin_info?.let { it.visible() }
        rel_btn_info?.let { it.visible() }
        // Top spot and undo appear only when the presenter allows them, while info is always
        // shown.
        if (presenter.isNeedToShowTopSpot())
            rel_btn_top_spot?.let { it.visible() }

        if (presenter.isNeedToShowUndo())
            rel_btn_undo?.visible()
    }

    /**
     * Unlike showBottomPanel, this also hides undo when the presenter reports it is not needed.
     */
    fun checkUndoVisibility() {
        if (presenter.isNeedToShowUndo())
            rel_btn_undo?.visible()
        else
            rel_btn_undo?.gone()
    }

    override fun hideBottomPanel() {

        if (!isViewAttached()) return

        TransitionManager.beginDelayedTransition(rel_main)

        lin_info?.let { it.gone() }
        rel_btn_info?.let { it.gone() }
        rel_btn_top_spot?.let { it.gone() }

        if (presenter.isNeedToShowUndo())
            rel_btn_undo?.let { it.gone() }
    }

    /**
     * Builds a new dialog on each call and does nothing without a context.
     */
    override fun showBottomUndoDialog() {
        context?.let { context ->
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.dialog_bottom_undo)
            // The window is made non-focusable.
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )

            // Locates the sheet container so it can be forced open in the expanded state, instead
            // of starting collapsed.
            val bottomSheet =
                dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            if (bottomSheet != null) {
                val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }

            // All three items start deselected; cancel only dismisses, while get pro and second
            // chance notify the presenter before dismissing.
            dialog.sdi_cancel?.setItemSelected(false)
            dialog.sdi_second_chance?.setItemSelected(false)
            dialog.sdi_get_pro?.setItemSelected(false)

            dialog.sdi_cancel?.setOnClickListener { dialog.dismiss() }
            dialog.sdi_get_pro?.setOnClickListener {
                presenter.onClickGetPro()
                dialog.dismiss()
            }
            dialog.sdi_second_chance?.setOnClickListener {
                presenter.onClickSecondChance()
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * Starts false, becomes true in showPlaceholder and false again in showProfileImage.
     */
    private var isPlaceholderShown = false
    fun isPlaceholderShown() = isPlaceholderShown

    /**
     * Placeholder mode hides the shadow, fades in the holder, switches the texts to profile colors
     * and uses the gray info icon; showProfileImage reverses each of these.
     */
    override fun showPlaceholder() {
        isPlaceholderShown = true
        rel_shadow?.let { it.gone() }
        iv_holder?.let { it.fadeIn() }
        tv_name?.setTextColor(resources.getColor(R.color.colorProfileName))
        tv_university?.setTextColor(resources.getColor(R.color.colorProfileAdditionInfo))
        tv_work_at?.setTextColor(resources.getColor(R.color.colorProfileAdditionInfo))
        iv_info_icon?.setImageDrawable(resources.getDrawable(R.drawable.ic_info_gray))
    }

    override fun showProfileImage() {
        isPlaceholderShown = false
        rel_shadow?.let { it.visible() }
        iv_holder?.let { it.gone() }
        tv_name?.setTextColor(resources.getColor(R.color.white))
        tv_university?.setTextColor(resources.getColor(R.color.white))
        tv_work_at?.setTextColor(resources.getColor(R.color.white))
        iv_info_icon?.setImageDrawable(resources.getDrawable(R.drawable.ic_info_png))
    }


    /**
     * activity!! throws when detached. If the holder returns no component, inject is skipped and
     * attachView then fails on the uninitialized presenter.
     */
    override fun initDependencies() {
        (activity!!.app.componentsHolder.getViewComponent(FirstPageFragment::class.java) as FirstPageComponent?)?.inject(this)
        presenter.attachView(this)
    }

    /**
     * Unregistering first stops bus events from reaching the presenter after it is detached. The
     * component stored under this class is then released.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        activity!!.app.componentsHolder.releaseViewComponent(FirstPageFragment::class.java)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_first_page

    companion object {
        /**
         * Argument keys are prefixed with the fully qualified class name.
         */
        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM"
        const val ARG_FROM_MY_ADMIRERS = "com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_FROM_MY_ADMIRERS"


        /**
         * Stores the profile as JSON under ARG_PROFILE_ITEM, so isFromMyAdmirers reads false for
         * this instance.
         */
        fun newInstance(profileItem: UserModel): FirstPageFragment {
            return FirstPageFragment().also {
                val args = Bundle().also { args ->
                    args.putString(ARG_PROFILE_ITEM, profileItem.toJson())
                }
                it.arguments = args
            }
        }

        /**
         * Same as newInstance, but also sets the flag that makes isFromMyAdmirers true.
         */
        fun newInstanceFromMyAdmirers(profileItem: UserModel): FirstPageFragment {
            return FirstPageFragment().also {
                val args = Bundle().also { args ->
                    args.putString(ARG_PROFILE_ITEM, profileItem.toJson())
                    args.putBoolean(ARG_FROM_MY_ADMIRERS, true)
                }
                it.arguments = args
            }
        }

        fun tag(): String = FirstPageFragment::class.java.simpleName
    }
}
