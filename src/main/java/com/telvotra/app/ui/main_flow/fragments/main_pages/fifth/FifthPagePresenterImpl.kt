/*
 * Shows one profile on the fifth page. It reads the profile from the view's arguments and shows
 * its photo, placeholder or video, the author name and the story. Video playback waits for a
 * cached media item that is ready and has a disk path, which arrives through a caching event or
 * through resolveUrl asking the view's cache. viewIsReady and onUpdateCurrentProfile both rebuild
 * the whole screen from the arguments.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth

import android.content.Context

import com.telvotra.app.models.toUserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.abilities.ProfileMediaLoaderOnPresenter
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePagePresenter
import com.telvotra.app.utils.somethingWentWrong

class FifthPagePresenterImpl(private val context: Context) :
    BasePagePresenter<FifthPageContract.View>(context), FifthPageContract.Presenter {

    private val profilePhotoLoader = ProfileMediaLoaderOnPresenter()

    override fun viewIsReady() {
        updateScreen()
    }

    override fun onUpdateCurrentProfile() {
        updateScreen()
    }

    override fun onCachingDoneEvent(e: OnCachedItemReady) {
        // Items that are not ready yet are ignored here, and a later event for the same item
        // starts playback once caching finishes.
        if (e.item.isReady && e.item.pathOnDisk != null) loadVideoByCache(e.item)
    }

    override fun resolveUrl(url: String) {
        val cachedItem = view?.getCachedItem(url)
        if (cachedItem != null && cachedItem.isReady && cachedItem.pathOnDisk != null) {
            loadVideoByCache(cachedItem)
        }
    }

    private fun loadVideoByCache(cmi: CachedMediaItem) {
        // An empty path counts the same as a missing one, so the view keeps the progress indicator
        // instead of starting a video with no file.
        if (!cmi.isReady || cmi.pathOnDisk == null || cmi.pathOnDisk.isNullOrEmpty()) view?.showVideoProgress()
        else {
            view?.hideVideoProgress()
            view?.initAndStartVideo(cmi)
        }
    }

    private fun updateScreen() {
        // A missing view, missing arguments or a missing key all give null here, which leads to
        // the error branch below.
        val profile = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment.ARG_PROFILE_ITEM")?.toUserModel()

        setCurrentProfile(profile)

        if(profile != null) {
            // Load profile image, video preview or placeholder
            profilePhotoLoader.resolveMediaItem(profile, 4, true, {
                view?.showPhoto()
                view?.loadPhoto(it, false)
            }, {
                view?.showPlaceholder()
            }, { s1, s2, s3 ->
                view?.setThisIsVideo()
                view?.showVideo()
                view?.showVideoProgress()
                view?.setUrls(s1, s2, s3)
            })

            // Set author name
            profile.name?.let {
                if(it.isNotEmpty()) view?.setStoryAuthor(it)
            }

            // Set story or hide bottom panel
            // -------------------------------------------------------------------------------------------------------------
            if (profile.story == null) view?.hideBottomPanel()
            else if (profile.story.isNullOrEmpty()) view?.hideBottomPanel()
            else view?.setStory(profile.story!!)
            // -------------------------------------------------------------------------------------------------------------
        } else {
            // Or show error
            view?.showError("Error 119", Exception("profile == null"), somethingWentWrong(context))
        }

    }

    override fun onClickExpandOnPageFive() {
        // With no attached view, isExpanded yields null, which counts as collapsed, and the safe
        // calls then do nothing.
        if (view?.isExpanded() == true) view?.collapseBottomPanel()
        else view?.expandBottomPanel()
    }
}
