package com.telvotra.app.ui.main_flow.fragments.main_pages

import com.telvotra.app.network.downloading_video.CachedMediaItem

/**
 * Profile page that shows either a photo or a video; the pager drives its playback.
 */
interface CanShowPhotoVideo {
    fun getCachedItem(url: String): CachedMediaItem?
    fun setThisIsVideo()
    fun setUrls(videoUrl: String?, thumbUrl: String?, thumbUrlBlurred: String?)
    fun showVideoProgress()
    fun hideVideoProgress()
    fun showPhoto()
    fun showVideo()
    fun loadPhoto(url: String, isBlurred: Boolean)
    fun prepareVideoBackground(thumbUrl: String?, thumbUrlBlurred: String?)
    fun initAndStartVideo(cmi: CachedMediaItem)
    fun isVideoUrlAvailable(): Boolean
    fun pauseVideo()
    fun startVideo()
    fun releasePlayer()
    fun pageIsVisible()
}
