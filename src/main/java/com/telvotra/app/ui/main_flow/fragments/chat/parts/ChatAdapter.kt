/*
 * Shows a chat conversation in a RecyclerView, picking an incoming or outgoing row layout from
 * each message's type. Messages arrive one at a time through insertedNewItem, which appends to the
 * list and announces only the new last row. On bind, each row wires the three constructor
 * callbacks, loads the sender avatar with a spinner that hides when loading ends, shows the text
 * and formatted date, and shows an image card only for file messages.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.parts

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.MessageItem
import com.telvotra.app.utils.glideWithPlaceHolder
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.inflate
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.TimeUtil

import kotlinx.android.synthetic.main.item_input_chat_message.view.*

import timber.log.Timber

/**
 * Callbacks receive, in order: the row position and message when the avatar is tapped, the row
 * position and file URL when the image card is tapped, and the message text on a long press.
 */
class ChatAdapter(private val clickListener: (position: Int,item: MessageItem) -> Unit, private val clickPhotoListener: (position: Int, url: String?) -> Unit, private val onLongClickListener: (text: String?) -> Unit) : RecyclerView.Adapter<ChatAdapter.ViewHolder>() {

    /**
     * Assigning a new list to this property calls no notify method, so the displayed rows only
     * refresh when the caller notifies the adapter.
     */
    var chatMessagesList: ArrayList<MessageItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any type other than the two constants falls back to the input layout.
        return when (viewType) {
            JavaConstants.CHAT_MESSAGE_TYPE_INPUT -> {
                ViewHolder(parent.inflate(R.layout.item_input_chat_message, false))
            }
            JavaConstants.CHAT_MESSAGE_TYPE_OUTPUT -> {
                ViewHolder(parent.inflate(R.layout.item_output_chat_message, false))
            }
            else -> {
                ViewHolder(parent.inflate(R.layout.item_input_chat_message, false))
            }
        }
    }

    fun insertedNewItem(messageItem: MessageItem) {
        chatMessagesList.add(messageItem)
        // For a list that holds 5 messages after the add, this is position 4, the only row
        // announced, so existing rows are not rebound.
        val lastPost = chatMessagesList.size - 1
        if (lastPost != -1) {
            notifyItemInserted(lastPost)
        }
        Timber.d("insertedNewItem lastPost $lastPost")
    }

    override fun getItemViewType(position: Int): Int {
        // A message with a null type maps to view type 0.
        return if (chatMessagesList[position] != null) chatMessagesList[position].type ?: 0 else 0
    }

    override fun getItemCount(): Int = chatMessagesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each lambda forwards to the matching constructor callback.
        holder.bindItem(chatMessagesList[position], { i: Int, item: MessageItem -> clickListener(i,item) },{ i: Int, url: String? -> clickPhotoListener(i, url) } ,{str: String? -> onLongClickListener(str) })
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var view: View = v
        /**
         * Read at click time, so after a holder is recycled and rebound the avatar click reports
         * the message bound most recently.
         */
        private var chatMessageItem: MessageItem? = null

        fun bindItem(item: MessageItem, clickListener: (position: Int,item: MessageItem) -> Unit, clickPhotoListener: (position: Int, url: String?) -> Unit, onLongClickListener: (text: String?) -> Unit) {
            chatMessageItem = item
            view.tvText.setOnLongClickListener {
                onLongClickListener(view.tvText.text.toString())
                // Returning false leaves the long press unconsumed.
                return@setOnLongClickListener false
            }
            // The avatar only exists in some message layouts
            if(view.ivAvatar!=null) {
                view.ivAvatar.setOnClickListener {
                    chatMessageItem?.let { clickListener(adapterPosition,it) }
                }
                // Shown before each load; both listener methods hide it, so it clears on success
                // and on failure.
                view.progressbarChatAvatar.visible()
                Glide.with(view.ivAvatar.context)
                        .load(chatMessageItem?.senderAva)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                view.progressbarChatAvatar.gone()
                                // Returning false lets Glide go on with its own handling of the
                                // result.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                view.progressbarChatAvatar.gone()
                                return false
                            }
                        })
                        .into(view.ivAvatar)
            }
            chatMessageItem?.let {
                val message = it.text
                if (message.isNullOrEmpty()) {
                    view.tvText.gone()
                } else {
                    view.tvText.text = message
                    view.tvText.visible()
                }
                val date = it.createdAt
                if (date != null) {
                    // Parses the timestamp with the first pattern and formats it with the second,
                    // giving text such as "Tue, Mar 4, 3:07 PM".
                    val res = TimeUtil.convertFormatToFormatWithMyTimezone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "E, MMM d, h:mm a", date)
                    view.tvDate.text = res
                } else {
                    // Cleared so a recycled row does not keep the previous message's date.
                    view.tvDate.text = ""
                }
                // Reset to hidden on every bind because holders are reused; only messages of kind
                // "FILE" show it again.
                view.cvImage.gone()
                if (it.kind == "FILE") {
                    view.cvImage.visible()
                    view.ivImage.glideWithPlaceHolder(it.fileUrl, 300)
                }
                // The URL passed on may be null for messages without a file.
                view.cvImage.setOnClickListener { _ -> clickPhotoListener(adapterPosition,it.fileUrl) }
            }
        }
    }
}
