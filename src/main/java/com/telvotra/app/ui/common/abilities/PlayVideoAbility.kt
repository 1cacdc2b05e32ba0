/*
 * Plays one cached video on a loop in a VideoView and ties it to an Android lifecycle. Callers
 * pass a CachedMediaItem to init, which records its disk path, applies its video params when the
 * view is a ScalableVideoView, and sets up the player, which starts itself once prepared. While
 * the observer is attached, pause stores the current position and resume seeks back to it. Destroy
 * stops playback and unregisters the observer. The other methods forward to the view and do
 * nothing when it is null.
 */
package com.telvotra.app.ui.common.abilities

import android.app.Activity
import android.os.Handler
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.views.ScalableVideoView
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible

class PlayVideoAbility(private val name: String, private var activity: Activity, private var lifecycle: Lifecycle?, internal var video_view: VideoView?) : LifecycleObserver {
    private var videoSourcePath: String? = null
    private var playbackPosition = 0


    init {
        lifecycle?.addObserver(this)
    }

    fun init(cmi: CachedMediaItem) {
        // A missing disk path throws before the field is assigned, so the path from an earlier
        // successful init, if any, is kept.
        videoSourcePath = cmi.pathOnDisk
                ?: throw NullPointerException()
        // Failures while applying video params are only logged, so the player is still set up.
        try {
            cmi.videoParams?.apply {
                (video_view as? ScalableVideoView)?.setVideoParams(this, name)
            }
        } catch (err: Throwable) {
            Lgi.err(err)
        }
       initPlayer()
    }


    fun isHasUrl(): Boolean {
        return videoSourcePath != null
    }

    fun startVideo() {
        video_view?.start()
    }

    fun pauseVideo() {
        video_view?.pause()
    }

    fun hideVideo() {
        video_view?.invisible()
    }

    fun showVideo() {
        video_view?.visible()
    }

    fun release() {
        video_view?.stopPlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // VideoView reports the position in milliseconds. A null view stores 0, so the next resume
        // seeks to the start.
        playbackPosition = video_view?.currentPosition ?: 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        video_view?.seekTo(playbackPosition)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
        // Unregistering after release means the lifecycle stops calling back into this view.
        lifecycle?.removeObserver(this)
    }

    private fun initPlayer() {
        videoSourcePath?.let { url ->
            video_view?.setVideoPath(url)

            // Once prepared, the player loops and starts 100 ms later on a Handler bound to the
            // current thread's looper.
            video_view?.setOnPreparedListener {
                it.isLooping = true
                // Start shortly after preparation completes
                Handler().postDelayed({ video_view?.start() }, 100L)
            }
        }
    }
}
