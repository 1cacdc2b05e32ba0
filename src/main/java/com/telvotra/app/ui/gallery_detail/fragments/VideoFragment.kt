/*
 * Plays one gallery item's video on a loop in a VideoView. newInstance stores the item as JSON
 * under ARG_ITEM. onViewCreated parses the item and sets the VideoView's path to its resourceUrl.
 * The lifecycle hooks then start playback in onResume and pause it in onPause, so playback follows
 * the fragment's visible state.
 */
package com.telvotra.app.ui.gallery_detail.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView

import com.telvotra.app.R
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.toGalleryItem

class VideoFragment : BaseFragment() {

    private var galleryItem: GalleryItem? = null

    override fun getName(): String {
        return tag()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val item = arguments?.getString(ARG_ITEM)?.toGalleryItem()
        galleryItem = item

        if (item != null) {
            val videoUri: Uri = Uri.parse(item.resourceUrl)

            // This only sets the source. Playback begins later, when onResume calls startVideo.
            requireView().findViewById<VideoView>(R.id.video_view).setVideoPath(item.resourceUrl)
            // Looping can only be set inside the prepared callback, because that is where the
            // MediaPlayer is handed over.
            requireView().findViewById<VideoView>(R.id.video_view)
                .setOnPreparedListener { mediaPlayer -> mediaPlayer.isLooping = true }
        }
    }

    /**
     * pauseVideo runs after super.onPause, and its null-safe lookup makes it harmless if the view
     * is already gone.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    /**
     * onResume runs after onViewCreated, so the path is already set by the time start is called.
     */
    override fun onResume() {
        super.onResume()
        startVideo()
    }

    /**
     * Does nothing before the view exists or after it is destroyed.
     */
    fun pauseVideo() {
        view?.findViewById<VideoView>(R.id.video_view)?.pause()
    }

    /**
     * Like pauseVideo, this does nothing while there is no view.
     */
    fun startVideo() {
        view?.findViewById<VideoView>(R.id.video_view)?.start()
    }

    companion object {

        const val ARG_ITEM =
            "com.telvotra.app.ui.gallery_detail.fragments.VideoFragment.ARG_ITEM"

        @JvmStatic
        fun tag() = VideoFragment::class.java.simpleName.toString()

        @JvmStatic
        fun newInstance(item: GalleryItem) =
            VideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ITEM, item.toJson())
                }
            }
    }
}
