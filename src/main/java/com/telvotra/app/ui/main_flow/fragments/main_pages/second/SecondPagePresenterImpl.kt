/*
 * Drives a profile page: reads a serialized profile from the view's arguments, stores it as the
 * current profile, and asks the media loader to put the view into photo, placeholder or video
 * mode. A video only starts playing once a cached copy exists on disk. That copy arrives either
 * through a caching-done event or through a lookup by url on the view, and both paths end in
 * loadVideoByCache.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second

import android.content.Context
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.abilities.ProfileMediaLoaderOnPresenter
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePagePresenter
import com.telvotra.app.utils.somethingWentWrong

class SecondPagePresenterImpl(private val context: Context): BasePagePresenter<SecondPageContract.View>(context),
    SecondPageContract.Presenter {

    /**
     * One loader per presenter, used only when the screen is refreshed.
     */
    private val profileMediaLoader = ProfileMediaLoaderOnPresenter()

    override fun viewIsReady() {
        view?.setBusy()

        updateSecondScreen()
    }

    override fun onUpdateCurrentProfile() {
        updateSecondScreen()
    }

    override fun onCachingDoneEvent(e: OnCachedItemReady) {
        // Items that are not ready or have no path are ignored here, so the progress state set
        // earlier stays on screen.
        if(e.item.isReady && e.item.pathOnDisk != null) {
            this.loadVideoByCache(e.item)
        }
    }

    override fun resolveUrl(url: String) {
        val cmi = view?.getCachedItem(url) ?: null

        if(cmi != null && cmi.isReady && cmi.pathOnDisk != null) {
            this.loadVideoByCache(cmi)
        }
    }

    private fun loadVideoByCache(cmi: CachedMediaItem) {

        // Adds an empty-path check to the callers' checks: a path of "" gets past them but stops
        // here, leaving the progress indicator shown.
        if(!cmi.isReady || cmi.pathOnDisk == null || cmi.pathOnDisk!!.isEmpty()) {
            view?.showVideoProgress()

            return
        } else {
            view?.hideVideoProgress()
        }

        view?.initAndStartVideo(cmi)
    }

    private fun updateSecondScreen() {
        // The key must match the one under which the profile was stored in the arguments.
        val userItemString: String? = view?.getArguments()?.getString(
            "com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment.ARG_PROFILE_ITEM")
        val profile: UserModel? = userItemString?.toUserModel()

        // Runs before the null check, so a missing profile is also stored as current.
        this.setCurrentProfile(profile)

        if(profile != null) {
            profileMediaLoader.resolveMediaItem(
                profile,
                1,
                true,
                { urlPhoto ->
                    view?.showPhoto()
                    view?.loadPhoto(urlPhoto, false)
                },
                {
                    view?.showPlaceholder()
                },
                {
                    // Video mode shows progress and hands over the urls; playback waits for the
                    // cached item.
                    urlVideo, sasVideoAzure, sasCdnVideo ->
                    view?.setThisIsVideo()
                    view?.showVideo()
                    view?.showVideoProgress()
                    view?.setUrls(urlVideo, sasVideoAzure, sasCdnVideo)
                })

            view?.setAvailable(profile.availableFull)
            view?.setAvailablePartly(profile.availablePartial)
        } else {
            // Reached when the argument is absent or cannot be parsed into a UserModel.
            view?.showError("Error 116", Exception("profile == null"),
                somethingWentWrong(context))
        }
    }
}
