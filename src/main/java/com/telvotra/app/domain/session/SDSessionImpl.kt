/*
 * Holds the in-memory state of one signed-in session: a queue of profiles to show, the ids already
 * taken in, the current profile and one profile kept for undo, plus the ads list, the ads counter
 * and user flags. addProfileItems filters incoming profiles, appends them to the queue and
 * prepares their media cache. nextProfile and nextProfileSafe move the old current profile into
 * the undo slot and make the queue head current, and undoSwipe pushes both back to the front.
 * fetchAds fills ads through asynchronous callbacks, profileShowed advances the counter,
 * isNeedToShowAds checks it and adsItem consumes the list, and logout resets the profile state and
 * the cache.
 */
package com.telvotra.app.domain.session

import android.app.NotificationManager
import android.content.Context

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.domain.ads.AdsRepo
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.responses.AdsItem
import com.telvotra.app.models.responses.GetUserInstagramConnectResponse
import com.telvotra.app.models.responses.ReachedQuota
import com.telvotra.app.network.downloading_video.CacheDownloader
import com.telvotra.app.network.downloading_video.CacheDownloaderImpl
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.utils.somethingWentWrong

import timber.log.Timber

class SDSessionImpl(
        private val context: Context,
        private val adsRepo: AdsRepo,
    private val instagramRepo: InstagramRepo
) : SDSession {

    private var moreProfilesMode = false
    /**
     * One cache for every profile: prepareCache runs over the whole queue, clearCacheByProfileId
     * runs when a profile leaves the undo slot, and clearAll runs on logout.
     */
    private val cacheDownloader = CacheDownloaderImpl(context, CacheDownloader.CACHE_FOLDER_ALL_PROFILES)

    /**
     * Ids stay here after their profiles are taken from the queue. That blocks repeats until
     * logout, clearProfilesAndCachedIds or undoSwipe removes them.
     */
    private val profileIds = HashSet<String?>()
    private val profileItems = mutableListOf<UserModel>()
    /**
     * Stays at -1 until a fetchAds success supplies a config, and while it is zero or below
     * isNeedToShowAds always returns false.
     */
    private var adsDensity = -1
    private val adsList = mutableListOf<AdsItem>()
    /**
     * Starts at 1 and grows by one per profileShowed; with a density of 3, the check is false at 1
     * and 2 and true at 3 after two calls.
     */
    private var adsCounter = 1
    /**
     * Set by undoSwipe and consumed by the next isNeedToShowAds call, which returns false once and
     * clears it.
     */
    private var dontShowAdsIfUndo = false
    private var isFriendCodeScannedValid = false
    private var reachedQuota:ReachedQuota? = null

    //@category Undo methods
    private var needToInitUndo = true
    private var undoProfile: UserModel? = null

    /**
     * Also used to keep the user's own profile out of the queue in addProfileItems.
     */
    var mUser: UserModel? = null
    var accessToken: String? = null
    private var indexMore = 1

    private var getUserInstagramConnectResponse: GetUserInstagramConnectResponse? = null
    override var currentProfile: UserModel? = null
        private set
    var notificationsIdList = ArrayList<Int>()

    override val profileToUndo: UserModel?
        get() = undoProfile

    override fun setMoreProfilesMode(){
         moreProfilesMode = true
    }
    override fun isMoreProfilesMode(): Boolean
    {
        return moreProfilesMode
    }

    override fun clearUndo() {
        undoProfile = null
    }

    override var userReachedQuota: ReachedQuota?
        get() = reachedQuota
        set(reachedQuota) {
            this.reachedQuota = reachedQuota
        }
    override var instaInfo: GetUserInstagramConnectResponse?
        get() = getUserInstagramConnectResponse
        set(data) {
            getUserInstagramConnectResponse = data
        }
    override fun getNotificationsIDList(): ArrayList<Int> {
        return notificationsIdList
    }

    /**
     * On success the density is overwritten, and a response without a config turns ads off again
     * with -1, while new items are appended to what remains; on failure a toast is shown and the
     * error logged, and the list stays unchanged.
     */
    override fun fetchAds() {
        adsRepo.getAds(
                {
                    adsDensity = it.config?.eachProfiles ?: -1
                    adsList.addAll(it.data ?: emptyList())
                }, {
            Lgi.toastLong(context, "Error 144" + "> " + (it.message ?: context.somethingWentWrong()))
            Lgi.err(it)
        })
    }

    override fun profileShowed() {
        adsCounter++
    }

    /**
     * @return true if 'adsCounter % adsDensity == 0' and user is not PRO, else false
     * */
    override fun isNeedToShowAds(): Boolean {
        // Any throwable here is swallowed, and the method then returns false.
        try {
            Lgi.p("20200402 adsDensity = $adsDensity, adsCounter = $adsCounter")
            // The density guard keeps the modulo below away from zero. The undo flag is cleared
            // whenever this branch runs, even when density alone caused the early return.
            if(adsDensity <= 0 || adsCounter == 0 || dontShowAdsIfUndo){ dontShowAdsIfUndo = false; return false}
            Lgi.p("20200402 adsCounter % adsDensity = ${adsCounter % adsDensity}")
            // With density 4 and counter 8, 8 % 4 is 0, so ads are due unless the user is PRO.
            return adsCounter % adsDensity == 0 && !isPro
        }catch (e:Throwable){}
        return false
    }

    /**
     * Each read removes and returns the head. When it takes the last item, a refetch starts first
     * so the list can refill asynchronously, and an empty list starts a fetch and yields null.
     */
    override val adsItem: AdsItem?
        get() = if (adsList.size > 0) {
            if (adsList.size == 1) fetchAds()

            adsList.removeAt(0)
        } else {
            fetchAds()
            null
        }

    override val adsListSize: Int
        get() = adsList.size

    override fun getCachedItem(url: String): CachedMediaItem? {
        return cacheDownloader.getCachedItem(url)
    }

    /**
     * Only profiles with media, a non-null id that is not yet in profileIds and an id different
     * from the user's are queued. Because ids enter the set at once, a duplicate within the same
     * list is skipped too.
     */
    override fun addProfileItems(list: List<UserModel>) {
        var added = 0
        list.forEach {
            // Elvis binds tighter than the comparison, so null media counts as size 0 and is
            // skipped.
            if (it.media?.size ?: 0 > 0) {
                if (it.id != null && !isAlreadyExist(it.id!!) && it.id != mUser?.id) {
                    added++
                    profileItems.add(it)
                    profileIds.add(it.id!!)
                } else Lgi.p("Skipped profile (already exist): ${it.id}, name: ${it.name}")
            } else Lgi.p("Skipped profile (empty media): ${it.id}")
        }
        Lgi.p("added in session: [${added}] profiles; all current profiles size: [${profileItems.size}]")


        // The whole queue is passed, not only the profiles just added.
        cacheDownloader.prepareCache(profileItems)



    }

    override fun printAllProfiles() {
        Lgi.p("Print all profiles in session profileItems:")
        profileItems.forEachIndexed { index, item ->
            Lgi.p("index in list: $index, id: ${item.id}, name: ${item.name}")
        }

        profileIds.forEach {
            Lgi.p("already swiped id: $it")
        }
    }

    /**
     * Ids of the profiles still queued, in queue order, with null ids left out.
     */
    override fun getRestProfilesId(): List<String> {
        val result = ArrayList<String>()
        profileItems.forEach {
            it.id?.let { it1 -> result.add(it1) }
        }
        return result
    }

    override var isFriendCodeValid: Boolean
        get() = isFriendCodeScannedValid
        set(isValid) {
            isFriendCodeScannedValid = isValid
        }
    override fun logout() {
        SDSharedPrefs.logout(context)
        moreProfilesMode = false
        profileIds.clear()
        profileItems.clear()
        currentProfile = null
        // Unlike clearProfilesAndCachedIds, this also puts the more-profiles index back to 1.
        indexMore = 1
        cacheDownloader.clearAll()
    }

    override fun clearProfilesAndCachedIds() {
        profileItems.clear()
        currentProfile = null
        profileIds.clear()
    }

    override val currentProfileItems: List<UserModel>
        get() = profileItems

    override val profileItemsCount: Int
        get() = profileItems.size

    /**
     * Current is inserted first and the undo profile before it, so with undo A, current B and
     * queue [C] the queue becomes [A, B, C]. Their ids leave profileIds so addProfileItems can
     * accept them again, and the next nextProfile returns A with the undo slot empty.
     */
    override fun undoSwipe() {
        dontShowAdsIfUndo = true
        needToInitUndo = false
        currentProfile?.let { cur ->
            cur.let { profileItems.add(0, it) }
            profileIds.remove(cur.id)
        }
        undoProfile?.let { p ->
            profileItems.add(0, p)
            profileIds.remove(p.id)
        }
        undoProfile = null
    }

    /**
     * Unless an undo just ran, the old undo profile's cached videos are deleted and the current
     * profile becomes the undo profile before the head is taken. With an empty queue, current
     * becomes null while undo keeps the previous profile.
     */
    override fun nextProfile(): UserModel? {
        Lgi.p("191119:1")
        if(needToInitUndo) {

        undoProfile?.run {
            // clean/reset cached data for "undoProfile" (if it not null) that we will remove from undo
            clearCachedProfileVideos(this@run)

        }
            undoProfile = currentProfile // swap current profile on undo profile

        }

            needToInitUndo = true


        if (profileItems.size > 0) {
           currentProfile = profileItems.removeAt(0)

            // current profile and undo profile cannot be equal! drop undo if it equals or overtakes current profile
            if(currentProfile?.id == undoProfile?.id || ifUndoOvertakesCurrentProfile()) undoProfile = null

            Timber.d("nextProfile ${currentProfile?.name}")
            // Starts an Instagram feed load for the new current profile and ignores the callback.
            getProfileInstagramPhoto(currentProfile?.id) { }
            return currentProfile
        }
        currentProfile = null
        return null
    }
    /**
     * Peeks at the head without removing it, so the profile stays queued until
     * removeCurrentProfileFromProfilesList. With an empty queue nothing changes, the undo slot and
     * current included, and no overtake check is made here.
     */
    override fun nextProfileSafe(): UserModel? {
        if (profileItems.size > 0) {
            if(needToInitUndo) {

                undoProfile?.run {
                    // clean/reset cached data for "undoProfile" (if it not null) that we will remove from undo
                    clearCachedProfileVideos(this@run)

                }
                undoProfile = currentProfile // swap current profile on undo profile
            }
            needToInitUndo = true

               currentProfile = profileItems[0]

            getProfileInstagramPhoto(currentProfile?.id) { }
            return currentProfile
        }
        return null
    }

    override fun removeCurrentProfileFromProfilesList() {
        if (profileItems.size > 0) {
            // Only the first queued entry with the current id is removed, and the current profile
            // stays set.
            currentProfile?.run { removeProfileById(this.id) }
        } else {
            currentProfile = null
        }
    }

    override fun clearAllNotifications() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling leaves the ids in the list.
        getNotificationsIDList().map { manager.cancel(it) }
    }

    override fun returnPreviousProfileToTurn(previousProfile: UserModel?) {
        Timber.d("returnPreviousProfileToTurn ${previousProfile?.name}")
        // profileIds is not consulted, so a profile already queued can end up there twice.
        previousProfile?.run { profileItems.add(0, this) }
    }

    override fun getProfileInstagramPhoto(id: String?, onSuccess: (List<InstagramMediaItem>?) -> Unit) {
        Timber.d("getProfileInstagramPhoto ${id}")
        instagramRepo.getUserInstagramFeed(id, {
            Timber.d("getProfileInstagramPhoto  onSuccess(it.data) ${it.data?.size}")

            // The feed is stored only if the current profile still has the requested id, so a late
            // response for a profile already passed is dropped; onSuccess runs either way, and on
            // error only a log line is written.
            currentProfile?.takeIf { p -> p.id == id }?.instagramMedia = it.data
            onSuccess(it.data)

        },{
            Timber.d("getProfileInstagramPhoto err ${it}")
        })
    }


    override val isPro: Boolean
        get() = mUser?.isPro == true

    override val isVerified: Boolean
        get() = mUser?.isVerified == true

    override var user: UserModel?
        get() = mUser
        set(user) {
            mUser = user
        }

    override fun setIndexMoreProfiles(index:Int){
        indexMore = index
    }
    override fun getIndexMoreProfiles():Int{
        return indexMore
    }

    private fun isAlreadyExist(id: String): Boolean {
        // The empty check only returns early, and the result matches contains.
        if (profileIds.isEmpty())
            return false
        return profileIds.contains(id)
    }

    private fun removeProfileById(id: String?) {
        // Matches by id, and only the first match is removed.
        val index = profileItems.indexOfFirst { profile ->
            profile.id == id
        }
        if (index >= 0) {
            Lgi.p("191119:2")
            profileItems.removeAt(index)
        }
    }

    /**
     * @return true if [undoProfile] and [currentProfile] are not null,
     * [currentProfile] is no longer in [profileItems] and [undoProfile] is still there
     */
    private fun ifUndoOvertakesCurrentProfile() : Boolean {
        // contains relies on UserModel equality, so queue entries are compared by equals and not
        // by id.
        undoProfile?.run undo@{
            currentProfile?.run {
                if(!profileItems.contains(this)) if(profileItems.contains(this@undo)){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Deletes the cached media for this profile's id and is called only for a profile that is
     * leaving the undo slot.
     */
    private fun clearCachedProfileVideos(userModel: UserModel) = cacheDownloader.clearCacheByProfileId(userModel.id)

}
