/*
 * Turns scroll callbacks into a swipe-down signal. Every scroll is forwarded to onScroll.
 * onSwipeDown fires when a touch ends with no scroll state, or when a touch ends at the top after
 * an earlier release there has set the flag.
 */
package com.telvotra.app.ui.common.views

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState

class ScrollObserver(
    private val onScroll: (scrollY: Int, firstScroll: Boolean, dragging: Boolean) -> Unit,
    private val onSwipeDown: () -> Unit
) : ObservableScrollViewCallbacks {

    private var isAlreadyChecked: Boolean = false
    private var yPos = 0

    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        yPos = scrollY
        if (scrollY < 0) {
            isAlreadyChecked = true
        }
        onScroll.invoke(scrollY, firstScroll, dragging)
    }

    override fun onDownMotionEvent() {
    }

    /**
     * At scrollY 0, the first release only sets the flag and the second one fires. A negative
     * scrollY sets the flag early.
     */
    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
        if (scrollState == null) {
            onSwipeDown.invoke()
        } else if (yPos <= 0 && !isAlreadyChecked) {
            isAlreadyChecked = true
        } else if (yPos <= 0 && isAlreadyChecked) {
            onSwipeDown.invoke()
        }
    }
}
