/*
 * Shows match records in a RecyclerView, one row per entry of the mutable `matches` list.
 * `onBindViewHolder` gives each record and the adapter's three callbacks to the holder. The holder
 * fills in the name, time, last message, status icon and photo, and wires taps on the photo, like
 * button and chat area to those callbacks. The like tap flips the record's `isFav` in place, so
 * the list entry itself keeps the toggled state. Code that replaces or edits `matches` must notify
 * the adapter itself, since nothing here does.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches.parts

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telvotra.app.R
import com.telvotra.app.models.responses.MatchRecord
import com.telvotra.app.utils.TimeUtil
import com.telvotra.app.utils.glide
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.inflate
import com.telvotra.app.utils.visible

import kotlinx.android.synthetic.main.item_my_matches_new.view.*

class MyMatchesAdapter(private val clickListener : (Int, MatchRecord) -> Unit,
                       private val clickLikeListener : (Int, MatchRecord) -> Unit,
                       private val clickLayoutListener : (Int, MatchRecord) -> Unit): RecyclerView.Adapter<MyMatchesAdapter.ViewHolder>(){

    // Read directly by `getItemCount` and `onBindViewHolder`, so a row reflects the list's
    // contents at bind time.
    var matches : MutableList<MatchRecord> = mutableListOf()

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var view: View = v
        private var matchRecord: MatchRecord? = null

        fun bindItem(
            item: MatchRecord,
            clickListener: (Int, MatchRecord) -> Unit,
            clickLikeListener: (Int, MatchRecord) -> Unit,
            clickLayoutListener: (Int, MatchRecord) -> Unit,
        ) {
            matchRecord = item
            view.iv_photo.setOnClickListener {
                matchRecord?.let {
                    // `adapterPosition` is read at tap time, not bind time, so it can be
                    // `NO_POSITION` while the row is being removed.
                    clickListener(adapterPosition, it)
                }
            }
            view.rel_btn_like.setOnClickListener {
                // The callback runs before `isFav` is flipped, so it sees the old value.
                clickLikeListener(adapterPosition, item)
                // A null `isFav` stays null, and the icons then stay as they were.
                item.isFav?.let { isFav->
                    item.isFav = !isFav
                }
                checkIsFav(item)
            }
            view.lin_open_chat.setOnClickListener {
                clickLayoutListener(adapterPosition, item)
            }
            view.tv_name.text = item.user?.name ?: ""
            checkIsFav(item)
            checkStatus(item)
            // Only a null `createdAt` reaches `gone()`, because the block's last statement is an
            // assignment and yields Unit.
            item.lastMessage?.createdAt?.let {
                view.tv_time.visible()
                view.tv_time.text = TimeUtil.convertFormatToFormatWithMyTimezone(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "EEEE, MMMM d, h:mm a",
                    item.lastMessage?.createdAt
                )
            } ?: view.tv_time.gone()
            // Clears the reused row's old photo, so a record without a thumbnail URL shows no
            // picture.
            view.iv_photo.setImageDrawable(null)
            item.user?.let { user ->
                user.primaryMedia?.let { img->
                    img.thumb1080wUrl?.let {
                        view.iv_photo.glide(it,300)
                    }
                }
            }
        }

        // If true, the dislike icon shrinks over 100 ms and the like icon grows afterwards. If
        // false, the same happens the other way round.
        private fun checkIsFav(item: MatchRecord) {
            item.isFav?.let { isFav->
                if (isFav) {
                    view.iv_dislike.growDownView(100L, {
                    }, {
                        view.iv_like.growUpView(100L)
                    })
                } else {
                    view.iv_like.growDownView(100L, {
                    }, {
                        view.iv_dislike.growUpView(100L)
                    })
                }
            }
        }

        private fun checkStatus(item: MatchRecord){
            var status = item.lastMessageStatus
            // A null status hides the message line. A status with no text and a kind other than
            // FILE leaves it visible but empty.
            item.lastMessageStatus?.let { statusString ->
                view.tv_message.visible()
                // A reused row keeps no text of the match it showed before.
                view.tv_message.text = ""
                item.lastMessage?.text?.let { text ->
                    val messageString = "${if (statusString == "OUTBOUND") view.context.getString(R.string.str_you) + ": " else ""}$text"
                    view.tv_message.text = messageString
                }
                // A FILE message replaces any text with the photo label. For example, OUTBOUND
                // shows the `str_you` prefix and ": " before that label.
                if (item.lastMessage?.kind == "FILE") {
                    val messageString = "${if (statusString == "OUTBOUND") view.context.getString(R.string.str_you) + ": " else ""}${view.context.getString(R.string.photo)}"
                    view.tv_message.text = messageString
                }
            } ?: view.tv_message.gone()
            // Uses the same status value, so for example "INBOUND" shows the replied icon, and
            // null or any unlisted value clears it.
            when (status) {
                "NEW" -> {
                    view.iv_status.setImageDrawable(ContextCompat.getDrawable(view.iv_photo.context,R.drawable.ic_new_match))
                }
                "INBOUND" -> {
                    view.iv_status.setImageDrawable(ContextCompat.getDrawable(view.iv_photo.context,R.drawable.ic_they_replied))
                }
                "OUTBOUND" -> {
                    view.iv_status.setImageDrawable(ContextCompat.getDrawable(view.iv_photo.context,R.drawable.ic_you_replied))
                }
                else -> {
                    view.iv_status.setImageDrawable(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_my_matches_new, false))
    }

    override fun getItemCount(): Int = matches.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each lambda forwards its arguments unchanged to the matching constructor callback.
        holder.bindItem(matches[position],{i,item->
            clickListener(i,item)
        },{i,item->
            clickLikeListener(i,item)
        },{i,item->
            clickLayoutListener(i,item)
        })
    }
}
