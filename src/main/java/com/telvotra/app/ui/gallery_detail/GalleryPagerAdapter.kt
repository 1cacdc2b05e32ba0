/*
 * View-based pager adapter that inflates one page per gallery item, showing either a looping video
 * or an image loaded with Glide. setItems replaces the whole list and refreshes the pager. Pages
 * are created in instantiateItem and removed in destroyItem, and the inflated view itself is the
 * key the pager tracks.
 */
package com.telvotra.app.ui.gallery_detail

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.telvotra.app.R
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.ResourceType
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.isUriIsVideo
import com.telvotra.app.utils.visible
import kotlinx.android.synthetic.main.item_gallery_page.view.*

class GalleryPagerAdapter(private val context: Context): PagerAdapter() {

    private val photos = mutableListOf<GalleryItem>()

    fun setItems(photos: List<GalleryItem>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallery_page, container, false)
        val url = photos[position].resourceUrl
        // A page counts as video when the URL looks like one or the type says VIDEO; either test
        // alone is enough, and only the matching view is made visible.
        if(url.isUriIsVideo() || photos[position].resourceType == ResourceType.VIDEO) {
            view.video_view.visible()
            view.pv_gallery_page.gone()
            val uri: Uri = Uri.parse(url)
            view.video_view.setVideoURI(uri)
            view.video_view.start()
            // Looping is set once the player is prepared, so the clip restarts when it reaches its
            // end.
            view.video_view.setOnPreparedListener {
                it.isLooping = true
            }
        } else {
            view.video_view.gone()
            view.pv_gallery_page.visible()
            Glide.with(view.pv_gallery_page.context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view.pv_gallery_page)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view that instantiateItem returned, so it can be cast back and detached
        // from the container.
        container.removeView(`object` as View)
    }

    // An identity match works because instantiateItem returns the page view itself as its key.
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
    override fun getCount(): Int = (photos.size)
}
