/*
 * Builds the edit-profile photo grid once its container has a real size. On the first layout pass
 * with a nonzero width and height, it unregisters itself and creates a PhotosAdapter. The adapter
 * is sized from the inner container's width, wired to the presenter's click, add and delete
 * handlers, and filled with the given media. It then sets up a three-column grid, places the main
 * label and adds drag-to-reorder. The adapter and the ItemTouchHelper are both stored on the
 * fragment.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.models.Medium
import com.telvotra.app.ui.reg_flow.fragments.parts.PhotosAdapter
import com.telvotra.app.utils.view.rv_drag_helper.ClipTouchHelperCallback
import com.telvotra.app.utils.view.rv_drag_helper.ItemTouchHelperAdapter

class PhotoAdapterLayoutListener(
    private val measuredView: View,
    private val fragment: EditProfileFragment,
    private val items: List<Medium>
): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Before measurement both sizes are zero, so those passes are skipped; removing the
        // listener at once stops the setup from running again on later layouts.
        if (measuredView.measuredWidth > 0 && measuredView.measuredHeight > 0) {
            measuredView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val view = measuredView as RelativeLayout
            val rel = view.findViewById<RelativeLayout>(R.id.rel_rv_owner)
            val onClick = { index:Int, item: Medium ->
                fragment.presenter.onClickPhoto(index, item)
            }
            val onAddMedia = {fragment.presenter.onClickAddMedia()}
            val onDeletePhoto = { index:Int, item: Medium ->
                fragment.presenter.onClickDeletePhoto(index, item)
            }
            // This reads fragment.itemTouchHelper when a drag starts, because the helper is only
            // assigned further down; the safe call makes a drag before then do nothing.
            val startDrag: (RecyclerView.ViewHolder) -> Unit = {
                fragment.itemTouchHelper?.startDrag(it)
            }

            // setting size of photoItems manually from the container width:
            fragment.adapter = PhotosAdapter(
                rel.width,
                onClick,
                onAddMedia,
                onDeletePhoto,
                startDrag
            )
            // Any move reported by the adapter marks the photo order as changed on the fragment.
            fragment.adapter?.setOnItemMoveListener {
                fragment.setIsOrderPhotosWasChanged(true)
            }
            fragment.adapter?.photos = items as MutableList<Medium>
            val layoutManager = GridLayoutManager(view.context, 3)
            view.findViewById<RecyclerView>(R.id.rv_photos).layoutManager = layoutManager
            view.findViewById<RecyclerView>(R.id.rv_photos).isNestedScrollingEnabled = false
            view.findViewById<RecyclerView>(R.id.rv_photos).adapter = fragment.adapter

            val tvMainLabel = view.rootView.findViewById<TextView>(R.id.tv_main_label)

            // place the main label just above the bottom of the first photo row
            val marginLp = tvMainLabel.layoutParams as RelativeLayout.LayoutParams
            // Example: a 900 px container where 7 dp is 21 px gives 900 / 3 − 21 = 279 px, a third
            // of the width minus 7 dp.
            marginLp.topMargin = rel.width / 3 - LgiUtils.dpToPx(view.context, 7f)
            view.findViewById<TextView>(R.id.tv_main_label).layoutParams = marginLp

            view.findViewById<TextView>(R.id.tv_main_label).requestLayout()
            val callback = ClipTouchHelperCallback(fragment.adapter as ItemTouchHelperAdapter)
            fragment.itemTouchHelper = ItemTouchHelper(callback)
            fragment.itemTouchHelper?.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.rv_photos))
        }


    }
}
