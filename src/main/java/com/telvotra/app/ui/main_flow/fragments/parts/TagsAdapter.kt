/*
 * Shows TagItem chips in a RecyclerView, using item_tag or, when isGray is set, item_tag_gray.
 * Both layouts must hold the same view IDs. Assigning items does not notify the RecyclerView, so
 * the caller has to do that.
 */
package com.telvotra.app.ui.main_flow.fragments.parts

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvotra.app.R
import com.telvotra.app.models.TagItem
import com.telvotra.app.utils.inflate

class TagsAdapter(
    private val isGray: Boolean = false,
    private val clickListener: (position: Int, item: TagItem) -> Unit
) : RecyclerView.Adapter<TagsAdapter.TagHolder>() {

    var items: List<TagItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val v: View = parent.inflate(if (!isGray) R.layout.item_tag else R.layout.item_tag_gray, false)

        return TagHolder(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        // The lambda passes on the holder's position and item unchanged, and its parameter names
        // shadow the outer ones.
        holder.bindItem(items[position]) { position, item ->
            clickListener(position, item)
        }
    }

    class TagHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var view = v
        private var item: TagItem? = null

        fun bindItem(
            itm: TagItem,
            clickListener: (position: Int, item: TagItem) -> Unit
        ) {
            item = itm

            // A null icon, or one of 0 or less, leaves the image view as it is, so a recycled
            // holder can still show the icon of its earlier item. A null text is handled the same
            // way.
            item?.icon?.let { icon ->
                if (icon > 0)
                    view.findViewById<AppCompatImageView>(R.id.iv_tag_icon).setImageResource(icon)
            }
            item?.text?.let { text ->
                view.findViewById<TextView>(R.id.tv_tag_body).text = text
            }
            view.findViewById<LinearLayout>(R.id.lin_tag).setOnClickListener {
                item?.let {
                    // The position is read when the click happens, not when the item was bound.
                    clickListener(adapterPosition, it)
                }
            }
        }
    }
}
