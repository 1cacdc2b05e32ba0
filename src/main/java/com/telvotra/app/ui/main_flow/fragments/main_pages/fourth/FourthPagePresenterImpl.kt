/*
 * Shows one profile page: it reads the profile from the view's arguments, shows the profile's main
 * photo or video, and fetches its Instagram feed for a bottom panel. viewIsReady calls
 * updateScreen before getProfileInstagramPhoto, so the feed request uses the profile id just read
 * and stores the result on that profile. Tapping a feed item builds a gallery from the stored feed
 * and opens a detail screen. Video plays only once a cached copy exists on disk, reported either
 * by an event or through resolveUrl.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth

import android.content.Context
import android.content.Intent

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.models.ResourceType
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.abilities.ProfileMediaLoaderOnPresenter
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePagePresenter

class FourthPagePresenterImpl(
    private val context: Context,
    private val session: SDSession,
    private val instagramRepo: InstagramRepo
) : BasePagePresenter<FourthPageContract.View>(context),
    FourthPageContract.Presenter {

    /**
     * Set by updateScreen. While it is null, onClickInstaPhoto returns without opening anything.
     */
    private var profile: UserModel? = null
    private val profilePhotoLoader = ProfileMediaLoaderOnPresenter()

    override fun viewIsReady() {
        updateScreen()
        view?.hideBottomPanel()
        getProfileInstagramPhoto()
    }

    override fun onClickInstaPhoto(pos: Int, item: InstagramMediaItem) {
        val items = mutableListOf<GalleryItem>()
        for (instagramMediaItem in profile?.instagramMedia ?: return) {
            // Any kind other than IMAGE or VIDEO is shown as a photo.
            var resourceType = ResourceType.PHOTO
            if (instagramMediaItem?.kind == "IMAGE") {
                resourceType = ResourceType.PHOTO
            } else if (instagramMediaItem?.kind == "VIDEO") {
                resourceType = ResourceType.VIDEO
            }
            instagramMediaItem.mediaUrl?.also {
                items.add(GalleryItem(Lgi.time(), "dev", it, resourceType))
            }
        }
        // Items without a mediaUrl are left out of the gallery, so pos drops by the number skipped
        // before it. For example, pos 3 with one null url at indices 0 to 2 gives galleryPos 2;
        // maxOf keeps take from failing on a negative pos.
        val galleryPos = pos - (profile?.instagramMedia ?: return).take(maxOf(pos, 0)).count { it.mediaUrl == null }
        context.startActivity(
            GalleryDetailActivity.newIntentWithContent(context, galleryPos, items).apply {
                // Android requires this flag when the injected context is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }

    override fun onUpdateCurrentProfile() {
        updateScreen()
    }

    override fun onCachingDoneEvent(e: OnCachedItemReady) {
        when {
            // Events for items that are not ready or have no disk path are ignored.
            e.item.isReady && e.item.pathOnDisk != null -> loadVideoByCache(e.item)
        }
    }

    override fun resolveUrl(url: String) {
        view?.getCachedItem(url)?.also {
            when {
                it.isReady && it.pathOnDisk != null -> loadVideoByCache(it)
            }
        }
    }

    private fun getProfileInstagramPhoto() {
        // When offline nothing is requested, and the bottom panel stays hidden as viewIsReady left
        // it.
        if (!isOnline()) {
            return
        }
        instagramRepo.getUserInstagramFeed(profile?.id, {
            // Kept on the profile so onClickInstaPhoto and a later updateScreen can reuse it. The
            // panel only appears for a non-empty feed.
            profile?.instagramMedia = it.data
            profile?.instagramMedia?.also {
                view?.setItems(it)
                if (it.isNotEmpty()) {
                    view?.showBottomPanel()
                }
            }
        }, {
            Lgi.err(it)
        })
    }

    private fun loadVideoByCache(cmi: CachedMediaItem) {
        // An empty path counts as not ready, so the progress indicator is shown instead.
        if (cmi.isReady && cmi.pathOnDisk != null && cmi.pathOnDisk?.isNotEmpty() == true) {
            view?.hideVideoProgress()
            view?.initAndStartVideo(cmi)
        } else {
            view?.showVideoProgress()
        }
    }

    private fun updateScreen() {
        val previous = profile
        profile = view?.arguments
            ?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment.ARG_PROFILE_ITEM")
            ?.toUserModel()
        // The Instagram feed loaded earlier for the same user is kept on the new copy.
        profile?.also {
            // The feed is copied only when the new copy has none of its own and the ids match.
            if (it.instagramMedia == null && it.id == previous?.id) {
                it.instagramMedia = previous?.instagramMedia
            }
        }
        setCurrentProfile(profile)

        profile?.also {
            profilePhotoLoader.resolveMediaItem(it, 3, true, {
                view?.showPhoto()
                view?.loadPhoto(it, false)
            }, {
                view?.showPlaceholder()
            }) { previewPhoto, video, hlsVideo ->
                view?.setThisIsVideo()
                view?.showVideo()
                // The progress indicator stays until onCachingDoneEvent or resolveUrl finds a
                // cached copy and hides it.
                view?.showVideoProgress()
                view?.setUrls(previewPhoto, video, hlsVideo)
            }
        }
    }
}
