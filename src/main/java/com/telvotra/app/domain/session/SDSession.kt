package com.telvotra.app.domain.session

import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.responses.AdsItem
import com.telvotra.app.models.responses.GetUserInstagramConnectResponse
import com.telvotra.app.models.responses.ReachedQuota
import com.telvotra.app.network.downloading_video.CachedMediaItem

/**
 * Interface scheme for [SDSessionImpl]
 */
interface SDSession {

    /**
     * @return NotificationsIDList - ids of notifications, needed to cancel them in [clearAllNotifications]
     */
    fun getNotificationsIDList(): ArrayList<Int>

    /**
     * Cancels every notification whose id is in [getNotificationsIDList]
     */
    fun clearAllNotifications()

    /**
     * Fetch ads by calling [AdsRepo.getAds]
     */
    fun fetchAds()

    /**
     * When profile showed - call [profileShowed] because showed profiles are counted to decide when to show ads
     */
    fun profileShowed()

    /**
     * @return true if 'adsCounter % adsDensity == 0' and user is not PRO, else false
     */
    fun isNeedToShowAds(): Boolean

    /**
     * @return first [AdsItem] from the ads list if it is not empty, or null
     */
    val adsItem: AdsItem?

    val adsListSize: Int

    /**
     * @return [CachedMediaItem] object - cached item for url or null if it is not cached
     */
    fun getCachedItem(url: String): CachedMediaItem?

    /**
     * Will add new profiles with media to the profile list, their ids to the id set, and prepare their cache
     */
    fun addProfileItems(list: List<UserModel>)

    /**
     * Profile last taken by nextProfile or nextProfileSafe. It becomes null once nextProfile finds
     * the list empty.
     */
    val currentProfile: UserModel?

    /**
     * Logs all profiles in the session and all already swiped ids
     */
    fun printAllProfiles()

    /**
     * Ids of profiles still queued and not yet taken, in queue order. Profiles without an id are
     * left out.
     */
    fun getRestProfilesId(): List<String>

    val currentProfileItems: List<UserModel>

    val profileItemsCount:Int

    /**
     * Profile that undoSwipe would put back in front. It is null after undoSwipe, clearUndo, or
     * when it would repeat the current profile.
     */
    val profileToUndo:UserModel?

    /**
     * @return [FriendCodeScannedValid] variable, if it is FriendCode scanning validation or not
     */
    var isFriendCodeValid: Boolean

    /**
     * Logs out in shared prefs, resets more profiles mode, clears profiles, profile ids, current profile and the cache
     */
    fun logout()

    /**
     * Clear profile items, current profile and profile ids
     */
    fun clearProfilesAndCachedIds()

    /**
     * Once set, only logout turns this mode off. clearProfilesAndCachedIds leaves it on.
     */
    fun setMoreProfilesMode()
    fun isMoreProfilesMode():Boolean

    /**
     * Requeues the undo profile ahead of the current one and makes the next isNeedToShowAds call
     * return false.
     */
    fun undoSwipe()
    fun clearUndo()


    /**
     * @return next profile taken from the profile list, or null if the list is empty
     */
    fun nextProfile(): UserModel?
    fun nextProfileSafe(): UserModel?
    fun removeCurrentProfileFromProfilesList()

    /**
     * Puts [previousProfile] back to the front of the profile list
     */
    fun returnPreviousProfileToTurn(previousProfile: UserModel?)

    /**
     * onSuccess is called only when the feed loads. Errors are only logged.
     */
    fun getProfileInstagramPhoto(id: String?, onSuccess: (List<InstagramMediaItem>?) -> Unit)

    /**
    * @return [isPRO]  User model variable, PRO or not
     */
    val isPro: Boolean
    val isVerified: Boolean

    var instaInfo: GetUserInstagramConnectResponse?

    /**
     * @return Current user or null
     */
    var user: UserModel?
    var userReachedQuota: ReachedQuota?

    fun setIndexMoreProfiles(index:Int)

    /**
     * Starts at 1, and logout resets it to 1.
     */
    fun getIndexMoreProfiles():Int
}
