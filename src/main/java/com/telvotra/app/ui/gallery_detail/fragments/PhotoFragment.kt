/*
 * Shows one gallery item as a zoomable photo. newInstance puts the item into the arguments as JSON
 * under ARG_ITEM. onViewCreated parses it back and has Glide load its resourceUrl into the
 * PhotoView with a cross-fade.
 */
package com.telvotra.app.ui.gallery_detail.fragments

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.chrisbanes.photoview.PhotoView
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.toGalleryItem

class PhotoFragment : BaseFragment() {

    private var galleryItem: GalleryItem? = null

    override fun getName(): String {
        return tag()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If there are no arguments or no string under ARG_ITEM, the result is null and the
        // PhotoView gets no image.
        val item = arguments?.getString(ARG_ITEM)?.toGalleryItem()
        galleryItem = item

        if (item != null) {
            val pvGalleryPage = requireView().findViewById<PhotoView>(R.id.pv_gallery_page)

            // The request is tied to the PhotoView's context, and its target is the same view
            // looked up a second time.
            Glide.with(pvGalleryPage.context)
                .load(item.resourceUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(requireView().findViewById<PhotoView>(R.id.pv_gallery_page))
        }
    }


    companion object {

        /**
         * The key includes the fully qualified class name so it cannot clash with other bundle
         * keys.
         */
        const val ARG_ITEM = "com.telvotra.app.ui.gallery_detail.fragments.PhotoFragment.ARG_ITEM"

        @JvmStatic
        fun tag() = PhotoFragment::class.java.simpleName.toString()

        @JvmStatic
        fun newInstance(item: GalleryItem) =
            PhotoFragment().apply {
                arguments = Bundle().apply {
                    // Storing the item as a JSON String keeps the bundle plain, and fragment
                    // arguments are restored when the fragment is recreated.
                    putString(ARG_ITEM, item.toJson())
                }
            }
    }
}
