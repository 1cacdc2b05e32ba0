/*
 * Runs once, on the first global layout where the grid container has a nonzero width and height,
 * and then unregisters itself. It builds MyAdmirersAdapter from the container's width and routes
 * item and filter clicks to the presenter. It attaches the adapter to a three-column grid with
 * nested scrolling off, so the outer scroll view does the scrolling. Only then does it call
 * viewIsReady, so the presenter's first item update finds an adapter in place.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvotra.app.R
import com.telvotra.app.models.responses.AdmirerRecord
import com.telvotra.app.ui.main_flow.fragments.my_admirers.parts.MyAdmirersAdapter

// Builds the grid adapter once the list container has a measured width.
class RelRvOwnerLayoutListener(private val measured: View, private val fragment: MyAdmirersFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (measured.measuredWidth > 0 && measured.measuredHeight > 0) measured.viewTreeObserver.removeOnGlobalLayoutListener(this)
        else
            return
        val rel = measured as RelativeLayout
        fragment.adapter = MyAdmirersAdapter(
                fragment.view!!.findViewById<RelativeLayout>(R.id.rel_rv_owner).width,
                { position: Int, item: AdmirerRecord ->  fragment.presenter.onClickMyAdmirersItem(position, item)},
                { position: Int ->  fragment.presenter.onClickAdmirersFilter()}
        )
        fragment.view!!.findViewById<RecyclerView>(R.id.rv_people).layoutManager = GridLayoutManager(fragment.activity, 3)
        fragment.view!!.findViewById<RecyclerView>(R.id.rv_people).isNestedScrollingEnabled = false
        fragment.view!!.findViewById<RecyclerView>(R.id.rv_people).adapter = fragment.adapter
        fragment.presenter.viewIsReady()
    }
}
