/*
 * RecyclerView adapter for a list of radio options; each row shows an optional icon, text and a
 * selection indicator. Bound holders are remembered by item uuid, so setSelectedItem can animate
 * the indicator on rows that are on screen while it flips isSelected on the items. Rows bound
 * later read that flag in bindOutput. When isNeedAutoSelect is set, a click first updates
 * selection and then reaches onSelectionListener.
 */
package com.telvotra.app.ui.common.views.custom_radio_buttons

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.telvotra.app.R
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.inflate
import com.telvotra.app.utils.visible

import java.util.WeakHashMap

class CustomRadioAdapter(
    private val isNeedAutoSelect: Boolean = false,
    private val onSelectionListener: (CustomRadioItem) -> Unit
) : RecyclerView.Adapter<CustomRadioAdapter.RadioHolder>() {

    var items: MutableList<CustomRadioItem> = mutableListOf()
    /**
     * Keys are weak, so an entry lasts while its uuid string is still referenced, as the item
     * itself holds it.
     */
    private var holders: WeakHashMap<String, RadioHolder> =
        WeakHashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
        val view = parent.inflate(R.layout.item_custom_radio, false)
        return RadioHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RadioHolder, position: Int) {
        val item = this.items[position]
        holder.bindOutput(item) {
            // With auto-select on, flags and indicators change before the listener runs, so the
            // listener already sees the new selection.
            if (it is CustomRadioItem) {
                if (isNeedAutoSelect) {
                    setSelectedItem(it)
                }
                onSelectionListener(it)
            }
        }
        // A recycled holder still mapped to its previous item's uuid is unmapped first. Otherwise,
        // selecting that item later would animate a row that now shows another one. For example,
        // when holder H moves from item A to item C, only C maps to H afterwards.
        holders.values.remove(holder)
        holders[item.uuid] = holder
    }

    fun clear() {
        items.clear()
        holders.clear()
    }

    /**
     * Only items whose state changes are touched: the chosen one grows its indicator in and any
     * other selected one shrinks it out. Items without a mapped holder just get their flag
     * updated.
     */
    fun setSelectedItem(item: CustomRadioItem) {
        items.forEach { itemFromList ->
            if (itemFromList.uuid == item.uuid && !itemFromList.isSelected) {
                holders[itemFromList.uuid]?.showRadio()
                itemFromList.isSelected = true
            } else if (itemFromList.uuid != item.uuid && itemFromList.isSelected) {
                holders[itemFromList.uuid]?.hideRadio()
                itemFromList.isSelected = false
            }
        }
    }

    class RadioHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private var item: CustomRadioItem? = null

        fun showRadio() {
            view.findViewById<RelativeLayout>(R.id.rel_radio_imit).growUpView(200)
        }

        fun hideRadio() {
            view.findViewById<RelativeLayout>(R.id.rel_radio_imit).growDownView(200)
        }

        fun bindOutput(item: CustomRadioItem, clickListener: (CustomRadioItem?) -> Unit) {
            this.item = item
            if (item.iconRes > 0) {
                view.findViewById<AppCompatImageView>(R.id.iv_icon).run {
                    setImageDrawable(view.context.resources.getDrawable(item.iconRes))
                }
                view.findViewById<AppCompatImageView>(R.id.iv_icon).visible()
            } else {
                view.findViewById<AppCompatImageView>(R.id.iv_icon).gone()
            }
            this.item?.apply {
                // Binding sets the indicator's visibility directly, without the grow animation.
                if (item.isSelected) {
                    view.findViewById<RelativeLayout>(R.id.rel_radio_imit).visible()
                } else {
                    view.findViewById<RelativeLayout>(R.id.rel_radio_imit).gone()
                }
            }

            view.setOnClickListener { clickListener(this.item) }

            this.item?.text?.let {
                view.findViewById<TextView>(R.id.tv_radio_text).text = it
            }
        }
    }

}
