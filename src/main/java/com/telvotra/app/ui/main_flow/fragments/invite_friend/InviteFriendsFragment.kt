/*
 * Shows the user's friend code as text and as a cropped QR image, a count of friends who used it,
 * and a ten-step free-weeks progress display, all pushed in by an injected presenter through
 * setCodeInfo. initDependencies takes the fragment's component from the app's components holder
 * and injects the presenter. onViewCreated wires clicks and pull-to-refresh to presenter calls and
 * then signals viewIsReady. The QR bitmap is kept in a field so the share button can pass it on,
 * and onDestroyView recycles it, detaches the presenter and releases the component.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.torindev.lgi_android.Lgi
import com.google.zxing.WriterException
import com.telvotra.app.getApp
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentComponent
import com.telvotra.app.utils.MathUtils
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.setMargins
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.telvotra.app.utils.visible

import javax.inject.Inject

import timber.log.Timber

class InviteFriendsFragment : BaseToolbarFragment(), InviteFriendsContract.InviteFriendsView {

    @Inject
    lateinit var presenter: InviteFriendsContract.InviteFriendsPresenter
    /**
     * Null until generateQRCode succeeds, so the share button does nothing until then;
     * onDestroyView recycles and clears it.
     */
    private var qrCodeBitmap: Bitmap? = null

    companion object {
        fun newInstance(): InviteFriendsFragment {
            return InviteFriendsFragment()
        }

        /**
         * Uses the class's simple name, which getName also returns.
         */
        fun tag(): String = InviteFriendsFragment::class.java.simpleName.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // builder() reads menuItems and menuClicks, so configureMenu fills them before
        // super.onViewCreated runs.
        configureMenu()
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        (activity as? BaseActivity)?.setStatusBarLight()

        requireView().findViewById<Button>(R.id.btnShareFriendCode).setOnClickListener {
            qrCodeBitmap?.let {
                presenter.onClickShareMyFriendCode(it)
            }
        }

        // showClickHandler and hideClickHandler toggle this view's visibility, and its click goes
        // to the same presenter call as the drawer menu item.
        requireView().findViewById<RelativeLayout>(R.id.rel_click_handler).setOnClickListener {
            presenter.onClickMenuInviteFriends()
        }

        // The QR image and the code text both route to onClickQRCode.
        requireView().findViewById<AppCompatImageView>(R.id.ivQRCode).setOnClickListener {
            presenter.onClickQRCode()
        }

        requireView().findViewById<TextView>(R.id.tvFriendCode).setOnClickListener {
            presenter.onClickQRCode()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).apply {
            setOnRefreshListener {
                presenter.pullToRefresh()
            }
            this@InviteFriendsFragment.context?.let { ctx ->
                setColorSchemeColors(ContextCompat.getColor(ctx, R.color.colorAccent))
            }
        }
        // Called after every listener is set, so data the presenter pushes in reaches a fully
        // wired view.
        presenter.viewIsReady()
    }

    override fun setCodeInfo(code: String?, freeWeeksCount: Int?, usedCount: Int?) {
        requireView().findViewById<TextView>(R.id.tvFriendCode).text = code
        setCountWeeks(freeWeeksCount, usedCount)
        // The QR payload is the code with a fixed prefix; a null code still yields a payload,
        // since a Kotlin template renders null as the text null.
        generateQRCode("sda_invite_$code")
    }

    override fun showClickHandler() {
        requireView().findViewById<RelativeLayout>(R.id.rel_click_handler).visible()
    }

    override fun hideClickHandler() {
        requireView().findViewById<RelativeLayout>(R.id.rel_click_handler).gone()
    }

    private fun generateQRCode(code: String) {
        // With no context the point stays 0x0, so the requested QR size becomes 0.
        val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = manager?.defaultDisplay
        val point = Point()
        display?.getSize(point)

        val width = point.x
        val height = point.y
        val smallerDimension = if (width < height) width else height

        // The size is three quarters of the display's smaller side; for example, a 1080x2340
        // display gives 1080 * 3 / 4 = 810.
        val qrEncoder =
                QRGEncoder(
                        code, null,
                        "TEXT_TYPE", smallerDimension * 3 / 4
                )
        try {
            val bitmap = qrEncoder.getBitmap()
            Lgi.p("initialBitmap h = ${bitmap.height}, w = ${bitmap.width}")
            // Keep only the central 75% of the generated bitmap
            val newHeightAndWidth = (bitmap.height * 0.75).toInt()
            // The bitmap height is used for both axes, so the crop assumes a square image; for a
            // height of 810, 607 pixels are kept and the crop starts at 101 on each axis.
            val cutSize = (bitmap.height - newHeightAndWidth)
            qrCodeBitmap = Bitmap.createBitmap(bitmap, cutSize / 2, cutSize / 2, newHeightAndWidth, newHeightAndWidth)
            requireView().findViewById<AppCompatImageView>(R.id.ivQRCode).setImageBitmap(qrCodeBitmap)
        } catch (e: WriterException) {
            Timber.d(e.toString())
        }
    }

    private fun setCountWeeks(freeWeeksCount: Int?, usedCount: Int?) {
        // The clamped count drives the margin, the progress icons and the tower, but the circle
        // text shows the raw value, with null shown as 0.
        val validForCircleFreeWeeksCount: Int = validateFreeWeeks(freeWeeksCount)
        requireView().findViewById<TextView>(R.id.tvCountFriendsSignUpWithMyCodeCircle).text = "${freeWeeksCount ?: 0}\nWeeks\nFree"
        requireView().findViewById<TextView>(R.id.tvCountFriendsSignUpWithMyCode).text = (usedCount ?: 0).toString()
        // Exactly one use picks the singular string, while zero, null and larger counts use the
        // plural one.
        if (usedCount == 1) {
            requireView().findViewById<TextView>(R.id.tvCountFriendsSignUpWithMyCodeText).text = getString(R.string.friends_have_used_my_friend_code_one)
        } else {
            requireView().findViewById<TextView>(R.id.tvCountFriendsSignUpWithMyCodeText).text = getString(R.string.friends_have_used_my_friend_code)
        }

        // The margin shrinks as the count grows: a clamped count of 3 gives (10 - 3) * 15.3 =
        // 107.1, truncated to 107 before ViewUtil.dpToPx, and a count of 10 gives 0.
        val px = ((10 - validForCircleFreeWeeksCount) * 15.3).toInt()

        // A count of 0 or below leaves the margin as it was.
        if(validForCircleFreeWeeksCount > 0) {
            requireView().findViewById<TextView>(R.id.tvCountFriendsSignUpWithMyCodeCircle).setMargins(0, ViewUtil.dpToPx(px, context), 0, 0)
        }

        val countProgress = requireView().findViewById<LinearLayout>(R.id.llProgress).childCount
        // Only even-indexed children of llProgress are treated as progress step icons
        (0..countProgress).forEachIndexed { index, _ ->
            var ivChild: ImageView? = null
            var indexVal = -1
            if (index == 0 || MathUtils.dividesByTwo(index)) {
                val lastChild =
                        requireView().findViewById<LinearLayout>(R.id.llProgress).getChildAt(index)
                if (lastChild is ImageView) {
                    ivChild = lastChild
                }
                // For an index taken as a step, indexI = 10 - (index / 2 + 1), so index 0 maps to
                // 9 and index 18 to 0; any other index leaves ivChild null, and the image calls on
                // it do nothing.
                indexVal = index / 2 + 1
            }
            var indexI = 10 - indexVal
            // Each step icon is first reset to the empty drawable, so steps lit by an earlier call
            // are cleared.
            context?.let { ctx ->
                ivChild?.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_progr_wh))
            }

            // A step is filled when the count exceeds its indexI, which fills steps from the end
            // of llProgress; with a count of 3, indexes 14, 16 and 18 (indexI 2, 1, 0) are filled.
            if (validForCircleFreeWeeksCount > 0 && validForCircleFreeWeeksCount > indexI && indexI != -1) {
                context?.let { ctx ->
                    ivChild?.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_progres))
                }
            }

            // indexI is incremented before the compare, so the filled step nearest the start gets
            // the green drawable; with a count of 3 that is index 14, whose indexI goes from 2 to
            // 3.
            if (validForCircleFreeWeeksCount > 0 && validForCircleFreeWeeksCount == ++indexI) {
                context?.let { ctx ->
                    ivChild?.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_green_sel))
                }
            }
        }

        // Clamping keeps the value at 10 or below, so every non-negative count has a tower
        // drawable, while a negative value falls to the empty else branch and leaves the image
        // unchanged.
        context?.let { ctx ->
            when (validForCircleFreeWeeksCount) {
                0 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_zero))
                1 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_one))
                2 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_two))
                3 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_three))
                4 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_four))
                5 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_five))
                6 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_six))
                7 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_seven))
                8 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_eight))
                9 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_nine))
                10 -> requireView().findViewById<AppCompatImageView>(R.id.ivTower).setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_ten))
                else -> {}
            }
        }
    }

    /**
     * Maps null to 0 and caps values above 10 at 10; negative values are returned unchanged.
     */
    private fun validateFreeWeeks(freeWeeksCount: Int?): Int {
         if(freeWeeksCount == null) return 0
        if(freeWeeksCount > 10) return 10
        return freeWeeksCount
    }

    /**
     * The cast uses a nullable type, so a null activity yields null, but an activity that is not a
     * MainContract.MainView throws ClassCastException.
     */
    override fun getMainView() = activity as MainContract.MainView?

    override fun builder() = FragmentToolbar.Builder()
            .withId(R.id.toolbar_view)
            .withTitle(R.string.str_invite_friends)
            .withMenu(R.menu.toolbar_menu_drawer)
            .withMenuItems(menuItems, menuClicks)
            .menuIsEnabled()
            .withCenterTitle()
            .build()

    /**
     * The component is looked up by this fragment's class; if the holder returns null, injection
     * is skipped and reading the unset presenter throws UninitializedPropertyAccessException.
     */
    override fun initDependencies() {
        val viewComponent: InviteFriendsFragmentComponent? =
                activity!!.getApp().componentsHolder.getViewComponent(InviteFriendsFragment::class.java)
        viewComponent?.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // The bitmap is recycled when the view goes away and set to null, so it is not reused.
        qrCodeBitmap?.recycle()
        qrCodeBitmap = null
        presenter.detachView()
        // Releases the component taken in initDependencies, keyed by the same class.
        activity!!.getApp().componentsHolder.releaseViewComponent(InviteFriendsFragment::class.java)
        super.onDestroyView()
    }

    override fun getName() = tag()

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_friends
    }

    private fun configureMenu() {
        menuItems.add(R.id.menu_drawer)
        // Returning false marks the click as not consumed, so normal menu handling still runs
        // after the presenter is notified.
        menuClicks.add(MenuItem.OnMenuItemClickListener {
            presenter.onClickMenuInviteFriends()
            false
        })
    }
}
