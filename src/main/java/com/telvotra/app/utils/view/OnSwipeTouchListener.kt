/*
 * Turns raw touches on a View into left and right taps, vertical flings, horizontal drag progress
 * and a release callback that reports how far the drag went. onTouch passes each event to a
 * GestureDetector driven by the inner GestureListener, which calls the public callback methods
 * below. The private distance field is written during scrolls and taps and read on ACTION_UP. The
 * tap split uses a screen width kept in the companion object, so every instance shares the value
 * set by the most recently constructed one.
 */
package com.telvotra.app.utils.view

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.github.torindev.lgi_android.LgiUtils
import kotlin.math.abs

/* Слушатель на нажатия и вообще. Использование через слушатель на View. */
class OnSwipeTouchListener(
    ctx: Activity,
    val onLeftSwipe: (() -> Unit)? = null,
    val onRightSwipe: (() -> Unit)? = null,
    val onTopSwipe: (() -> Unit)? = null,
    val onBottomSwipe: (() -> Unit)? = null,

    val onLeftTap: () -> Unit,
    val onRightTap: () -> Unit,

    val onScrollCallback: ((startPos: Float, movingPos: Float) -> Unit)? = null,
    val onCancelSwipeCallback: ((distance: Float) -> Unit)? = null,
    val onDownCallback: (() -> Unit)? = null
) : View.OnTouchListener {

    private var gestureDetector = GestureDetector(ctx, GestureListener())
    private var distance = 0f

    init {
        screenWidth = LgiUtils.screenWidth(ctx)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The detector runs before the ACTION_UP check, so a tap has already reset distance to 0
        // when the release callback reads it.
        val result = gestureDetector.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_UP) {
            onCancelSwipe()
        }
        return result
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            if (onDownCallback != null) {
                onDownAction()
            }
            // Returning true claims the gesture; without it the detector would not receive the
            // later events that scroll, tap and fling detection need.
            return true
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            if (e != null) {
                // Integer division sets the split, and a tap exactly on it counts as left: with
                // width 1080, x 541 is right and x 540 is left.
                if (e.x > screenWidth / 2) {
                    distance = 0f
                    onTapRight()
                } else {
                    distance = 0f
                    onTapLeft()
                }
            }
            return super.onSingleTapUp(e)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            val e1x = e1?.x ?: 0f
            val e2x = e2?.x ?: 0f

            // Progress is reported only when horizontal movement dominates, and distance is the
            // total x offset from the down point: start 300 and current 180 give -120. A
            // vertical-dominant step resets it to 0.
            if (abs(distanceX) > abs(distanceY)) {
                onScroll(e1?.x ?: 0f, e2?.x ?: 0f)
                distance = e2x - e1x
            } else {
                distance = 0f
            }

            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // Only vertical flings are reported; horizontal ones are ignored
                if (!(abs(diffX) > abs(diffY)) && abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            return result
        }
    }

    /*
    * -------------------------------------------------------------------------------
    * CALLBACKS and other
    * -------------------------------------------------------------------------------
    * */

    fun onSwipeRight() {
        onRightSwipe?.invoke()
    }

    fun onSwipeLeft() {
        onLeftSwipe?.invoke()
    }

    fun onSwipeTop() {
        onTopSwipe?.invoke()
    }

    fun onSwipeBottom() {
        onBottomSwipe?.invoke()
    }


    fun onTapLeft() {
        distance = 0f
        onLeftTap()
    }

    fun onTapRight() {
        distance = 0f
        onRightTap()
    }

    fun onScroll(startPos: Float, movingPos: Float) {
        onScrollCallback?.invoke(startPos, movingPos)
    }

    /**
     * Runs on every ACTION_UP, including after taps, so receivers get 0 when a tap came last.
     */
    fun onCancelSwipe() {
        onCancelSwipeCallback?.invoke(distance)
    }

    fun onDownAction() {
        onDownCallback?.invoke()
    }

    companion object {
        private var SWIPE_THRESHOLD = 100
        private var SWIPE_VELOCITY_THRESHOLD = 100
        var screenWidth: Int = 0
    }

    /**
     * Replaces the value that the next ACTION_UP will report.
     */
    fun setDistance(d: Float) {
        distance = d
    }
}
