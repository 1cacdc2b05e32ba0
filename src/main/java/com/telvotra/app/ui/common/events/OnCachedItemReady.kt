/*
 * Wraps a single CachedMediaItem and exposes it read-only as item.
 */
package com.telvotra.app.ui.common.events

import com.telvotra.app.network.downloading_video.CachedMediaItem

class OnCachedItemReady(val item: CachedMediaItem)
