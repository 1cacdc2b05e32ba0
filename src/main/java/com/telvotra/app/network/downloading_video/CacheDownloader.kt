/*
 * Contract for a video cache kept in a named folder: queue profile media, start downloading, look
 * up finished items by URL, and clear by profile or entirely.
 */
package com.telvotra.app.network.downloading_video

import com.telvotra.app.models.UserModel

interface CacheDownloader {
    companion object {
        val CACHE_FOLDER_USER_DETAIL = "user_detail"
        val CACHE_FOLDER_ALL_PROFILES = "all_profiles"
    }

    fun prepareCache(list: List<UserModel>)

    fun prepareProfileCache(profile: UserModel)

    fun checkDownloadListStatus()

    fun getCachedItem(url: String): CachedMediaItem?

    fun clearCacheByProfileId(profileId: String)

    fun clearAll()
}
