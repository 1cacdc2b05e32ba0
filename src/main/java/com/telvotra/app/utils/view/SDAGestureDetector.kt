/*
 * Extends GestureDetector so that its listener also gets every ACTION_UP through onUp.
 */
package com.telvotra.app.utils.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class SDAGestureDetector(
    private val context: Context,
    private val listener: MyGestureListener,
) : GestureDetector(context, listener) {

    interface MyGestureListener : OnGestureListener {
        fun onUp(e: MotionEvent)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // onUp fires before the base detector processes the same event.
        if (ev.action == MotionEvent.ACTION_UP)
            listener.onUp(ev)
        return super.onTouchEvent(ev)
    }
}
