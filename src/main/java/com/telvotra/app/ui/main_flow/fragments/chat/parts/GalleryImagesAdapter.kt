/*
 * Shows a list of image strings as a RecyclerView grid or strip, loading each with Glide. A tap on
 * an image hands its string back through the constructor callback.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.parts

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telvotra.app.R
import com.telvotra.app.utils.inflate

import kotlinx.android.synthetic.main.item_gallery_image.view.*

class GalleryImagesAdapter(private val clickListener: (item: String) -> Unit) : RecyclerView.Adapter<GalleryImagesAdapter.ViewHolder>() {

    // Assigning a new list here calls no notify method, so callers must refresh the adapter
    // themselves.
    var imagesPathList: MutableList<String> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_gallery_image, false))
    }

    override fun getItemCount(): Int = imagesPathList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(imagesPathList[position], { item: String -> clickListener(item) })
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var view: View = v
        /**
         * Read when the image is tapped, so a rebound holder reports its current string.
         */
        private var chatMessageItem: String? = null

        fun bindItem(item: String, clickListener: (item: String) -> Unit) {
            chatMessageItem = item
            view.ivImage.setOnClickListener {
                chatMessageItem?.let {
                    clickListener(it)
                }
            }
            // The string is passed to Glide as the load model.
            Glide.with(view.ivImage.context)
                    .load(chatMessageItem)
                    .into(view.ivImage)
        }
    }
}
