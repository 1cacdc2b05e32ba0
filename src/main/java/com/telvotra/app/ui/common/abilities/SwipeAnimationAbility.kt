/*
 * Turns horizontal drags on a container into a like or skip gesture, using an OnSwipeTouchListener
 * attached to the main layout. While the finger moves, the scroll callback shifts, rotates and
 * shrinks the content container and fades in a labelled result box. On release, the cancel
 * callback classifies the drag against a fifth of the screen width. After a short delay it either
 * asks for confirmation in a dialog or goes straight to handleSwipeResult, which animates back or
 * fires the left/right callbacks. EventBus events switch the labels between ad and profile wording
 * and turn the animation off or on, so init must run before any of this and unregisterEventBus
 * once the owner is done.
 */
package com.telvotra.app.ui.common.abilities

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.events.OnActionScrollOnStories
import com.telvotra.app.ui.common.events.OnActionUpOnStories
import com.telvotra.app.ui.common.events.OnHideNobodyLeftToShow
import com.telvotra.app.ui.common.events.OnShowAdsOnMainFragment
import com.telvotra.app.ui.common.events.OnShowNobodyLeftToShow
import com.telvotra.app.ui.common.events.OnShowProfileOnMainFragment
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.setAlphaBackground
import com.telvotra.app.utils.view.OnSwipeTouchListener
import com.telvotra.app.utils.visible

import kotlin.math.abs
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class SwipeAnimationAbility {

    /**
     * Built in init and set as the touch listener of rel_main; nothing else holds it.
     */
    private var swipeTouchListener: OnSwipeTouchListener? = null

    /**
     * Only assigned when a confirmation is needed, so it is checked with isInitialized before
     * isShowing is read.
     */
    private lateinit var swipeDialog: Dialog

    /**
     * Fallback key for the swipe-confirmation preference when no logged-in user id is stored.
     */
    private val defId = "SDA"

    /**
     * Set by every scroll frame that passes the visibility and availability checks; on a cancelled
     * swipe it decides whether OnActionUpOnStories is posted.
     */
    private var isScrollThere = false

    /**
     * Three result codes compared in handleSwipeResult: 0 cancel, 1 left, 2 right.
     */
    private var isSwipeCancel = 0
    private val isSwipeRight = 2
    private val isSwipeLeft = 1


    /**
     * Keeps OnActionScrollOnStories to one post per gesture; the release callback clears it.
     */
    private var isScrollEventSend = false

    /**
     * Read on each scroll frame, so a label change from an event shows on the next frame of a
     * drag.
     */
    private var textForLike: String? = null
    private var textForDisLike: String? = null
    private var mActivity: Activity? = null

    private var screenWidth = 0
    /**
     * Pixels per percent of screen width; for a 1080 px screen this is 10.8.
     */
    private var onePercentScreenWidth = 0.0f

    /**
     * Holds the last release distance until handleSwipeResult puts it back to 0.
     */
    private var currentDistance = 0f

    /**
     * Loaded from shared preferences in init; set false at once when the user ticks the option in
     * the confirmation dialog.
     */
    private var isNeedToAsk = true

    /**
     * Cleared and set by the nobody-left events; while false, drags neither move the container nor
     * produce a result.
     */
    var isLikeDislikeAnimationAvailable = true

    fun init(
        activity: BaseActivity,
        rel_main: RelativeLayout,
        rel_vp_container: RelativeLayout,
        rel_swipe_result_box: RelativeLayout,
        tv_swipe_result: TextView,
        iv_swipe_result: ImageView,
        onSwipeTop: () -> Unit,
        onClickLeft: () -> Unit,
        onClickRight: () -> Unit,
        onSwipeLeft: () -> Unit,
        onSwipeRight: () -> Unit,
        onScroll: (() -> Unit)? = null,
        vp_main_fragment: ViewPager? = null,
        isAdCallback: (() -> Boolean)? = null
    ) {

        this.mActivity = activity
        // Registers the subscriber methods below; unregisterEventBus must be called to balance
        // this.
        EventBus.getDefault().register(this)

        textForLike = activity.getString(R.string.like)
        textForDisLike = activity.getString(R.string.str_skip)

        // The preference is kept per logged-in user id, falling back to defId.
        isNeedToAsk =
            SDSharedPrefs.isNeedToAskSwipeResult(
                activity,
                SDSharedPrefs.getUserIdLogged(activity) ?: defId
            )

        screenWidth = LgiUtils.screenWidth(activity)
        onePercentScreenWidth = screenWidth / 100f

        swipeTouchListener = OnSwipeTouchListener(
            activity,
            onTopSwipe = {
                onSwipeTop()
            },
            onLeftTap = {
                onClickLeft()
            },
            onRightTap = {
                onClickRight()
            },
            onScrollCallback = { startX, endX ->

                Timber.d("isLikeDislikeAnimationAvailable $isLikeDislikeAnimationAvailable")
                if (vp_main_fragment != null && vp_main_fragment.visibility != View.VISIBLE) {
                    // No drag effects while the given ViewPager is not visible.
                    return@OnSwipeTouchListener
                }
                if (!isLikeDislikeAnimationAvailable) {
                    return@OnSwipeTouchListener
                }

                if(!isScrollEventSend) {
                    // First accepted frame of a gesture posts the scroll event once.
                    isScrollEventSend = true
                    EventBus.getDefault().post(OnActionScrollOnStories())
                }

                isScrollThere = true

                val distance = endX - startX
                rel_vp_container.translationX = distance

                val distanceInPercent = distance / onePercentScreenWidth

                val isSwipeRight = distanceInPercent > 0

                val alphaFromPercents = abs((distanceInPercent / 100))

                val alphaSwipeBox = alphaFromPercents * 255

                setAlphaBackground(rel_swipe_result_box, alphaSwipeBox.roundToInt())

                rel_swipe_result_box.scaleX = 1 + alphaFromPercents
                rel_swipe_result_box.scaleY = 1 + alphaFromPercents

                rel_swipe_result_box.visible()

                if (isSwipeRight) {
                    tv_swipe_result.text = textForLike
                    iv_swipe_result.setImageDrawable(
                        activity.resources.getDrawable(
                            R.drawable.ic_like_swipe
                        )
                    )
                } else {
                    iv_swipe_result?.setImageDrawable(
                        activity.resources.getDrawable(
                            R.drawable.ic_dislike_swipe
                        )
                    )
                    tv_swipe_result.text = textForDisLike
                }

                rel_vp_container.rotation = distanceInPercent * 0.15f
                rel_vp_container.scaleX = 1 - abs(distanceInPercent / 100 * 0.4).toFloat()
                rel_vp_container.scaleY = 1 - abs(distanceInPercent / 100 * 0.4).toFloat()



            },
            onCancelSwipeCallback = { distance ->
                isScrollEventSend = false
                if (!isLikeDislikeAnimationAvailable) return@OnSwipeTouchListener
                currentDistance = distance
                var swipeResult = when {
                    // Strictly beyond the threshold: with a 1080 px screen, 217 px is a right
                    // swipe, while 216 px or less is a cancel.
                    distance > 0 && distance > swipeDistance -> isSwipeRight
                    distance < 0 && abs(distance) > swipeDistance -> isSwipeLeft
                    else -> isSwipeCancel
                }
                Handler().postDelayed({
                    if(activity == null) return@postDelayed
                    val isAdShowing = isAdCallback?.invoke() ?: false
                    // Ask for confirmation of a like/skip unless the user opted out or an ad is shown
                    if (swipeResult != isSwipeCancel && isNeedToAsk && !isAdShowing) {
                        // If a confirmation dialog is already open, this release is not handled
                        // again.
                        if (!this::swipeDialog.isInitialized || !swipeDialog.isShowing) {
                            // onCancel turns the result into a cancel so the container animates
                            // back; onOk applies the detected result.
                            swipeDialog = DialogBox.showSwipeResultDialog(
                                activity = activity,
                                onCancel = {
                                    swipeResult = isSwipeCancel
                                    handleSwipeResult(
                                        swipeResult,
                                        rel_main,
                                        rel_vp_container,
                                        rel_swipe_result_box,
                                        tv_swipe_result,
                                        iv_swipe_result,
                                        onSwipeLeft,
                                        onSwipeRight
                                    )
                                },
                                onOk = {
                                    if (it) {
                                        // The in-memory flag stops further dialogs at once; the
                                        // stored preference is written 500 ms later under the same
                                        // user key used in init.
                                        isNeedToAsk = false
                                        Handler().postDelayed({
                                            SDSharedPrefs.disableAskSwipeResult(
                                                activity,
                                                SDSharedPrefs.getUserIdLogged(activity) ?: defId
                                            )
                                        }, 500)
                                    }
                                    handleSwipeResult(
                                        swipeResult,
                                        rel_main,
                                        rel_vp_container,
                                        rel_swipe_result_box,
                                        tv_swipe_result,
                                        iv_swipe_result,
                                        onSwipeLeft,
                                        onSwipeRight
                                    )
                                }
                            )
                        }
                    } else {
                        // Reached for cancels, when the user opted out of confirmation, or while
                        // an ad is reported as showing.
                        handleSwipeResult(
                            swipeResult,
                            rel_main,
                            rel_vp_container,
                            rel_swipe_result_box,
                            tv_swipe_result,
                            iv_swipe_result,
                            onSwipeLeft,
                            onSwipeRight
                        )
                    }
                }, 50)
            })

        rel_main.setOnTouchListener(swipeTouchListener)
    }

    /**
     * A fifth of the screen width, e.g. 216 px on a 1080 px screen.
     */
    private val swipeDistance get() = screenWidth / 5f

    private fun handleSwipeResult(
        swipeResult: Int,
        rel_main: RelativeLayout,
        rel_vp_container: RelativeLayout,
        rel_swipe_result_box: RelativeLayout,
        tv_swipe_result: TextView,
        iv_swipe_result: ImageView,
        onSwipeLeft: () -> Unit,
        onSwipeRight: () -> Unit
    ) {
        // A cancel animates the container back, and OnActionUpOnStories is posted 400 ms later
        // only if a drag actually moved it.
        if (swipeResult == isSwipeCancel) {
            returnSwipeContainerToInitialPosWithAnim(
                rel_vp_container,
                rel_swipe_result_box,
                tv_swipe_result,
                iv_swipe_result
            )
            if(isScrollThere) {
                Handler().postDelayed({
                    EventBus.getDefault().post(OnActionUpOnStories())
                }, 400)
            }
        } else if (swipeResult == isSwipeRight) {
            // Left and right results snap the views back at once before calling the matching
            // callback, with no return animation.
            resetSwipeAnimation(
                rel_vp_container,
                rel_swipe_result_box
            )
            onSwipeRight()
            showViewPagerWithAnim(rel_main, rel_vp_container)
        } else if (swipeResult == isSwipeLeft) {
            resetSwipeAnimation(
                rel_vp_container,
                rel_swipe_result_box
            )
            onSwipeLeft()
            showViewPagerWithAnim(rel_main, rel_vp_container)
        }

        // Clears the per-gesture state so the next drag starts fresh.
        currentDistance = 0f
        isScrollThere = false
    }

    private fun showViewPagerWithAnim(rel_main: RelativeLayout, rel_vp_container: RelativeLayout) {
        rel_vp_container.visible()
    }


    private fun returnSwipeContainerToInitialPosWithAnim(
        rel_vp_container: RelativeLayout,
        rel_swipe_result_box: RelativeLayout,
        tv_swipe_result: TextView,
        iv_swipe_result: ImageView
    ) {
        val animationDuration = 350L
        // Each frame subtracts a share of the current value rather than interpolating from the
        // start, so the values shrink in compounding steps. E.g. translationX 200 with fractions
        // 0.1 then 0.3 gives 180, then 126. A fraction of 1 reaches the rest values exactly.
        val returnAnim = ValueAnimator.ofFloat(0f, 1f)
        returnAnim.duration = animationDuration
        returnAnim.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            rel_vp_container.translationX =
                rel_vp_container.translationX.minus(rel_vp_container.translationX * animatedValue)
            rel_vp_container.rotation =
                rel_vp_container.rotation.minus(rel_vp_container.rotation * animatedValue)
            rel_vp_container.scaleX =
                rel_vp_container.scaleX + (1 - rel_vp_container.scaleX) * animatedValue
            rel_vp_container.scaleY =
                rel_vp_container.scaleY + (1 - rel_vp_container.scaleY) * animatedValue

            // The box background alpha is faded the same way, read back from the drawable each
            // frame.
            rel_swipe_result_box.background.alpha.minus((rel_swipe_result_box.background.alpha * animatedValue).toInt())
                .let {
                    setAlphaBackground(rel_swipe_result_box, it)
                }

            rel_swipe_result_box.scaleX = rel_swipe_result_box.scaleX.minus(
                (rel_swipe_result_box.scaleX - 1) * animatedValue
            )

            rel_swipe_result_box.scaleY = rel_swipe_result_box.scaleY.minus(
                (rel_swipe_result_box.scaleY - 1) * animatedValue
            )

        }
        returnAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Forces the exact rest state and hides the box once the animation finishes.
            override fun onAnimationEnd(animation: Animator) {
                resetSwipeAnimation(
                    rel_vp_container,
                    rel_swipe_result_box
                )
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        returnAnim.start()
    }

    /**
     * While an ad is on the main fragment, the drag labels use the ad wording; the profile event
     * below restores like and skip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdsOnMainFragment(event: OnShowAdsOnMainFragment) {
        textForLike = mActivity?.getString(R.string.show_ads)
        textForDisLike = mActivity?.getString(R.string.skip_ads)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowProfileOnMainFragment(event: OnShowProfileOnMainFragment) {
        textForLike = mActivity?.getString(R.string.like)
        textForDisLike = mActivity?.getString(R.string.str_skip)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowNobodyLeftToShow(event: OnShowNobodyLeftToShow) {
        // Turns off drag effects and release handling until OnHideNobodyLeftToShow arrives.
        isLikeDislikeAnimationAvailable = false
        Timber.d("onNoBodyLeftToShow")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideNobodyLeftToShow(event: OnHideNobodyLeftToShow) {
        isLikeDislikeAnimationAvailable = true
        Timber.d("onHideNobodyLeftToShow")
    }

    /**
     * Hides the result box and puts the container back at position 0,0 with no rotation and unit
     * scale.
     */
    private fun resetSwipeAnimation(
        rel_vp_container: RelativeLayout,
        rel_swipe_result_box: RelativeLayout
    ) {
        rel_swipe_result_box.gone()
        rel_swipe_result_box.scaleX = 1f
        rel_swipe_result_box.scaleY = 1f
        rel_vp_container.visible()
        rel_vp_container.x = 0f
        rel_vp_container.y = 0f
        rel_vp_container.rotation = 0f
        rel_vp_container.scaleX = 1f
        rel_vp_container.scaleY = 1f
    }

    /**
     * Must be called when the owner is destroyed so EventBus stops holding this instance.
     */
    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

}
