/*
 * Shows a list of InstagramMediaItem thumbnails as square cells whose side length is the
 * containerHeight passed in by the caller. Each bind stores the item in its holder, sizes the
 * cell, loads or clears the thumbnail, and wires a click that reports the holder's current
 * position and item. The items list is a plain var with no notification, so whoever replaces it
 * must also call one of the RecyclerView notify methods.
 */
package com.telvotra.app.ui.main_flow.fragments.parts

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.utils.glideSquare
import com.telvotra.app.utils.inflate

class InstaAdapter(
    private val containerHeight: Int,
    private val clickListener: (position: Int, item: InstagramMediaItem) -> Unit
) : RecyclerView.Adapter<InstaAdapter.InstaHolder>() {

    var items: List<InstagramMediaItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstaHolder {
        val v: View = parent.inflate(R.layout.item_insta_photo, false)
        Lgi.p("item_insta_photo containerHeight $containerHeight")

        return InstaHolder(v, containerHeight)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: InstaHolder, position: Int) {
        holder.bindItem(items[position], clickListener)
    }

    /**
     * The holder keeps the bound item so that the click listener reads whichever item is bound
     * when the click happens, not when the listener was set.
     */
    class InstaHolder(v: View, height: Int) : RecyclerView.ViewHolder(v) {
        private var view = v
        private var item: InstagramMediaItem? = null
        private var containerHeight = height

        fun bindItem(
            itm: InstagramMediaItem,
            clickListener: (position: Int, item: InstagramMediaItem) -> Unit
        ) {
            item = itm
            Lgi.p("bindItem ${itm.mediaUrl}")

            view.findViewById<RelativeLayout>(R.id.rel_photo_main).setOnClickListener {
                item?.let {
                    // adapterPosition is read at click time, so it tracks moves, but it is
                    // RecyclerView.NO_POSITION (-1) once the item has been removed.
                    clickListener(adapterPosition, it)
                }
            }
            // Square cell sized to the container height
            val llParams = view.findViewById<RelativeLayout>(R.id.rel_photo_owner).layoutParams as RecyclerView.LayoutParams
            llParams.width = containerHeight
            llParams.height = containerHeight
            view.findViewById<RelativeLayout>(R.id.rel_photo_owner).layoutParams = llParams
            view.findViewById<RelativeLayout>(R.id.rel_photo_owner).requestLayout()

            item?.let {
                // A null thumbnailUrl clears the image view.
                if (it.thumbnailUrl == null) {
                    // Holders are recycled, so without this a null thumbnail would still show the
                    // image of an earlier item.
                    view.findViewById<AppCompatImageView>(R.id.iv_photo_content).setImageDrawable(null)
                }
                it.thumbnailUrl?.let { photo ->
                    view.findViewById<AppCompatImageView>(R.id.iv_photo_content).glideSquare(photo, 8f)
                }
            }
        }
    }
}
