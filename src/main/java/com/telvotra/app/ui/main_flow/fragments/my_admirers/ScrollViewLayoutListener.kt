/*
 * Runs once, after the scroll view first has a nonzero size. It records the scroll view's visible
 * height on the fragment and installs a ScrollPaginationListener with that height. It passes
 * itself as that listener's owner, which is why fragment is a public property.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.telvotra.app.R

// Attaches pagination once the scroll view's height is known.
class ScrollViewLayoutListener(private val measured: View, val fragment: MyAdmirersFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (measured.measuredWidth > 0 && measured.measuredHeight > 0) {
            measured.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else return
        val scrollView = measured as NestedScrollView
        fragment.scrollViewHeight = fragment.view!!.findViewById<NestedScrollView>(R.id.scrollView).height
        fragment.view!!.findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(ScrollPaginationListener(fragment.scrollViewHeight, this))
    }
}
