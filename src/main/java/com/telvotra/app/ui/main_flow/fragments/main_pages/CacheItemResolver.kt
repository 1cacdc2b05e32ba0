package com.telvotra.app.ui.main_flow.fragments.main_pages

import com.telvotra.app.network.downloading_video.CachedMediaItem

/**
 * Host of profile pages that hands out cached media by url; null when the url is not cached.
 */
interface CacheItemResolver {
    fun getCachedItem(url: String): CachedMediaItem?
}
