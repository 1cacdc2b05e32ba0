/*
 * Tracks one media entry by id and url: its disk path, video parameters, readiness and fetch
 * attempts.
 */
package com.telvotra.app.network.downloading_video

import com.telvotra.app.utils.VideoParams

class CachedMediaItem(var id: String, var url: String) {
    var pathOnDisk: String? = null
    var videoParams: VideoParams? = null
    var isReady = false
    var triesToFetch = 0
    fun addTry() {
        triesToFetch++
    }
}
