/*
 * RecyclerView adapter that shows each string in items as one row, using the item_log layout. A
 * LogHolder is created per row and its single TextView is rebound on scroll.
 */
package com.telvotra.app.ui.login3.step2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvotra.app.R
import com.telvotra.app.utils.inflate

class LogAdapter : RecyclerView.Adapter<LogAdapter.LogHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must call a notify method
     * afterwards or the rows stay stale.
     */
    var items: List<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogHolder {
        val view = parent.inflate(R.layout.item_log, false)
        return LogHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LogHolder, position: Int) {
        // position is within 0 until items.size because getItemCount reports that size.
        holder.bindOutput(items[position])
    }

    class LogHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bindOutput(log: String) {
            // The TextView is looked up on every bind instead of being cached in the holder.
            view.findViewById<TextView>(R.id.tv_log_item).text = log
        }

    }
}
