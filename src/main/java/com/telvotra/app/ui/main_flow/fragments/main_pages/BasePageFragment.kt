/*
 * Base for pages that switch between a profile photo and a video. initBasePage stores the page's
 * photo view, video container and progress bar, forwards top spot clicks to the presenter, and
 * builds a PlayVideoAbility tied to this fragment's lifecycle. The display and playback methods
 * then reach those stored references through safe calls, so most do nothing before initBasePage or
 * after releasePlayer. Cached media lookups go to the host activity, which must implement
 * CacheItemResolver.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.abilities.PlayVideoAbility
import com.telvotra.app.ui.common.abilities.ProfilePhotoLoaderOnView
import com.telvotra.app.ui.common.views.ScalableVideoView
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible

abstract class BasePageFragment: BaseFragment(), CanShowPhotoVideo {

    /**
     * Only setThisIsVideo sets this to true, and nothing here resets it.
     */
    var isVideoFragment = false

    private var iv_photo: ImageView? = null
    private var rel_video_container: RelativeLayout? = null
    private var pb_video: ProgressBar? = null

    private var playVideoAbility: PlayVideoAbility? = null

    private val profilePhotoLoader = ProfilePhotoLoaderOnView()

    /**
     * Used only as a label in the log line in loadPhoto.
     */
    private var tagStr = ""


    private var cacheItemResolver: CacheItemResolver? = null

    /**
     * This must run after the view exists, because initPlayVideo calls requireView and looks up
     * R.id.video_view.
     */
    fun initBasePage(
        tag: String,
        iv_photo: ImageView, rel_video_container: RelativeLayout,
        pb_video: ProgressBar,
        rel_btn_top_spot: RelativeLayout,
        presenter: TopSpotPresenterAbility
    ) {

        tagStr = tag
        this.iv_photo = iv_photo
        this.rel_video_container = rel_video_container
        this.pb_video = pb_video

        rel_btn_top_spot.setOnClickListener {
            presenter.onClickTopSpot()
        }

        initPlayVideo(tag)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement CacheItemResolver, so
        // every host activity must implement it.
        cacheItemResolver = context as CacheItemResolver
    }

    override fun onDetach() {
        super.onDetach()
        // The reference is dropped on detach so the fragment keeps no link to a host it has left.
        cacheItemResolver = null
    }



    /**
     * This delegates to the host, so it returns null while the fragment is detached.
     */
    override fun getCachedItem(url: String): CachedMediaItem? = cacheItemResolver?.getCachedItem(url)

    var thumbUrl: String? = null
    var thumbUrlBlurred: String? = null
    var videoUrl: String? = null

    /**
     * Set whenever initAndStartVideo runs, even if no player exists to receive the item.
     */
    var videoIsInit = false

    override fun setThisIsVideo() {
        isVideoFragment = true
    }

    /**
     * prepareVideoBackground calls requireView, so a non-null thumbUrl passed here while the
     * fragment has no view throws IllegalStateException.
     */
    override fun setUrls(videoUrl: String?, thumbUrl: String?, thumbUrlBlurred: String?) {
        this.videoUrl = videoUrl
        this.thumbUrl = thumbUrl
        this.thumbUrlBlurred = thumbUrlBlurred
        prepareVideoBackground(thumbUrl, thumbUrlBlurred)
    }

    override fun showVideoProgress() {
        pb_video?.visible()
    }

    override fun hideVideoProgress() {
        pb_video?.gone()
    }

    /**
     * showPhoto and showVideo toggle the two views as a pair, so only one of them is visible at a
     * time.
     */
    override fun showPhoto() {
        iv_photo?.visible()
        rel_video_container?.gone()
    }

    override fun showVideo() {
        iv_photo?.gone()
        rel_video_container?.visible()
    }

    abstract fun showPlaceholder()

    abstract fun showProfileImage()


    override fun loadPhoto(url: String, isBlurred: Boolean) {

        Lgi.p("!!! $tagStr !!!")

        // On success, showProfileImage chooses the visible state. On failure, showPlaceholder
        // does. A load that ends after the page's view is gone changes nothing.
        iv_photo?.run { profilePhotoLoader.loadPhoto(this, url, isBlurred, { view?.let { showProfileImage() } }, { view?.let { showPlaceholder() } }) }
    }


    override fun prepareVideoBackground(thumbUrl: String?, thumbUrlBlurred: String?) {
        // Nothing is loaded when thumbUrl is null. DiskCacheStrategy.ALL keeps both the source and
        // the transformed image on disk, and the crossfade fades the new image in over the
        // placeholder's current drawable.
        thumbUrl?.run {
            Glide.with(requireView().findViewById<AppCompatImageView>(R.id.iv_video_placeholder).context)
                .load(this)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(requireView().findViewById<AppCompatImageView>(R.id.iv_video_placeholder))
        }
    }

    override fun initAndStartVideo(cmi: CachedMediaItem) {
        videoIsInit = true
        playVideoAbility?.init(cmi)
    }

    /**
     * Returns false both before a player exists and after releasePlayer.
     */
    override fun isVideoUrlAvailable(): Boolean = playVideoAbility?.isHasUrl() ?: false


    override fun pauseVideo() {
        // Playback is paused before the view is hidden, and startVideo reverses that order.
        playVideoAbility?.pauseVideo()
        playVideoAbility?.hideVideo()
    }

    override fun startVideo() {
        playVideoAbility?.showVideo()
        playVideoAbility?.startVideo()
    }

    override fun releasePlayer() {
        playVideoAbility?.release()
        // Nulling the reference makes every later video call a no-op until initBasePage builds a
        // new player.
        playVideoAbility = null
    }

    private fun initPlayVideo(name: String) {
        // With no activity attached, the player stays null and every video call becomes a no-op.
        activity?.let {
            playVideoAbility =
                PlayVideoAbility(
                    name,
                    it,
                    lifecycle,
                    requireView().findViewById<ScalableVideoView>(R.id.video_view)
                )
        }
    }
}
