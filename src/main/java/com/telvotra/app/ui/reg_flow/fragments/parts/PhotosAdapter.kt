/*
 * Shows a grid of media items for the registration flow, where each item is either a photo tile or
 * an "add" tile, and passes taps, deletes and drags back to the caller through the constructor
 * lambdas. The item's type value picks the holder class, and binding wires each holder's views to
 * the matching callback. Every tile is sized to a third of containerWidth. A long press on a
 * photo's drag area hands its holder to onDrag. The drag-helper side then calls onItemMove, which
 * reorders photos in place and fires the optional move listener.
 */
package com.telvotra.app.ui.reg_flow.fragments.parts

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvotra.app.R
import com.telvotra.app.models.MediaItemType
import com.telvotra.app.models.Medium
import com.telvotra.app.utils.glideSquare
import com.telvotra.app.utils.inflate
import com.telvotra.app.utils.view.rv_drag_helper.ItemTouchHelperAdapter

import java.util.Collections

class PhotosAdapter(
    private val containerWidth: Int,
    private val clickListener: (position: Int, item: Medium) -> Unit,
    private val addListener: () -> Unit,
    private val delListener: (position: Int, item: Medium) -> Unit,
    private val onDrag: (viewHolder: RecyclerView.ViewHolder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Fired after every reorder in onItemMove, but not after onItemDismiss. It stays null until
     * setOnItemMoveListener is called.
     */
    private var onItemMoveListener: (() -> Unit)? = null

    fun setOnItemMoveListener(listener: () -> Unit) {
        onItemMoveListener = listener
    }

    /**
     * This is the adapter's only data source, and it is edited in place by moves and dismissals.
     * Code that replaces or changes it from outside must call the notify methods itself.
     */
    var photos: MutableList<Medium> = mutableListOf()

    /**
     * An item with a null type reports view type 0.
     */
    override fun getItemViewType(position: Int) =
        photos[position].type?.typeInt ?: 0

    /**
     * Any view type other than ADD_ITEM's value, including the 0 used for a null type, gets a
     * PhotoHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == MediaItemType.ITEM.typeInt ->
                PhotoHolder(parent.inflate(R.layout.item_gallery_reg_photo, false), containerWidth)
            viewType == MediaItemType.ADD_ITEM.typeInt ->
                AddPhotoHolder(parent.inflate(R.layout.item_gallery_reg_photo_add, false), containerWidth)
            else ->
                PhotoHolder(parent.inflate(R.layout.item_gallery_reg_photo, false), containerWidth)
        }
    }

    override fun getItemCount(): Int = photos.size

    // Moves the item one step at a time so the rest of the list keeps its order
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // For example, moving from 1 to 3 swaps (1,2) and then (2,3). The dragged item lands at 3,
        // and the old items at 2 and 3 shift to 1 and 2.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(photos, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(photos, i, i - 1)
            }
        }
        // This is sent once for the whole jump, after all the single-step swaps are done.
        notifyItemMoved(fromPosition, toPosition)
        onItemMoveListener?.invoke()
        return true
    }

    fun getItemPosition(item: Medium) = photos.indexOf(item) - 1

    override fun onItemDismiss(position: Int) {
        photos.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The drag-area click listeners are set again on each bind, so a recycled holder never keeps
     * the callbacks of its previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoHolder) {
            val photo = photos[position]
            holder.bindGalleryItem(photo, clickListener, delListener)
            holder.rel_drag.setOnLongClickListener {
                onDrag.invoke(holder)
                // Returning false reports the long press as not consumed.
                false
            }
            holder.rel_drag.setOnClickListener {
                // adapterPosition is read when the click happens, so the position passed on is
                // current even after moves.
                clickListener.invoke(holder.adapterPosition, photo)
            }
        } else if (holder is AddPhotoHolder) {
            holder.bindAddListener(addListener)
        }
    }


    /**
     * screenWidth holds the container width passed in by the adapter, not a measured screen size.
     */
    class PhotoHolder(v: View, sWidth: Int) : RecyclerView.ViewHolder(v) {
        private var view = v
        private var photoItem: Medium? = null
        private var screenWidth = sWidth

        @SuppressLint("ClickableViewAccessibility")
        fun bindGalleryItem(
            photo: Medium,
            clickListener: (position: Int, item: Medium) -> Unit,
            delListener: (position: Int, item: Medium) -> Unit
        ) {

            photoItem = photo

            view.findViewById<RelativeLayout>(R.id.rel_photo_main).setOnClickListener {
                photoItem?.let { it1 -> clickListener.invoke(adapterPosition, it1) }
            }

            // Integer division applies, so a width of 1000 gives square tiles of 333 px.
            val size = screenWidth / 3
            val layoutParams =
                view.findViewById<RelativeLayout>(R.id.rel_photo_owner).layoutParams as GridLayoutManager.LayoutParams
            layoutParams.width = size
            layoutParams.height = size
            view.findViewById<RelativeLayout>(R.id.rel_photo_owner).layoutParams = layoutParams
            view.findViewById<RelativeLayout>(R.id.rel_photo_owner).requestLayout()


            // The 1080-wide thumbnail is preferred, then the full url, and an empty string is used
            // when both are null.
            if (photoItem?.thumb1080wUrl != null) {
                view.findViewById<AppCompatImageView>(R.id.iv_photo_content)
                    .glideSquare(photoItem?.thumb1080wUrl ?: "", 8f)

            } else view.findViewById<AppCompatImageView>(R.id.iv_photo_content)
                .glideSquare(photoItem?.url ?: "", 8f)


            view.findViewById<RelativeLayout>(R.id.rel_btn_clos).setOnClickListener {
                // The item is read from the field at click time, so a rebind with a new photo
                // changes what gets deleted.
                if (photoItem != null) delListener.invoke(adapterPosition, photoItem!!)
            }


        }

        /**
         * This is looked up once, when the holder is built, and the adapter sets its listeners on
         * each bind.
         */
        val rel_drag = v.findViewById<RelativeLayout>(R.id.rel_drag)
    }

    class AddPhotoHolder(v: View, sWidth: Int) : RecyclerView.ViewHolder(v) {
        private var view = v
        private var screenWidth = sWidth

        @SuppressLint("ClickableViewAccessibility")
        fun bindAddListener(addListener: () -> Unit) {

            // The whole tile is clickable, and the click carries no position or item.
            view.setOnClickListener {
                addListener.invoke()
            }

            // Uses the same third-of-width square size as PhotoHolder, so both tile kinds line up
            // in the grid.
            val size = screenWidth / 3
            val layoutParams =
                view.findViewById<RelativeLayout>(R.id.rel_photo_owner).layoutParams as GridLayoutManager.LayoutParams
            layoutParams.width = size
            layoutParams.height = size
            view.findViewById<RelativeLayout>(R.id.rel_photo_owner).layoutParams = layoutParams
            view.findViewById<RelativeLayout>(R.id.rel_photo_owner).requestLayout()

            view.findViewById<AppCompatImageView>(R.id.iv_background)
                .glideSquare(R.drawable.background_add_photo, 8f)
        }
    }

}
