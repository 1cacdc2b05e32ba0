/*
 * Decides what a profile screen shows for one media slot and reports the choice through callbacks.
 * A non-negative pos selects from profile.media, wrapping with pos % count, so pos 5 with 3 items
 * picks index 2. A negative pos uses primaryMedia instead. Photos go to onPhoto as the sharp 1080w
 * thumbnail for pro viewers or the blurred one otherwise. An empty URL, an empty list or a missing
 * primary media falls back to onShowPlaceholder.
 */
package com.telvotra.app.ui.common.abilities

import com.telvotra.app.models.UserModel
import com.telvotra.app.utils.CommunicateUtil

class ProfileMediaLoaderOnPresenter {
    fun resolveMediaItem(profile: UserModel, pos: Int, isPro: Boolean,
                         onPhoto: (url: String) -> Unit,
                         onShowPlaceholder: () -> Unit,
                         onVideo: ((url: String?, thumbUrl: String?, blurThumbUrl: String?) -> Unit)? = null
    ) {
        if (pos >= 0) {
            var url : String
            // A null media list counts as 0 items, which also keeps the modulo below from dividing
            // by zero.
            val cnt = profile.media?.size ?: 0
            if (cnt > 0) {
                // Only the media URL decides photo versus video, and a null URL is passed to
                // urlIsMp4 as is.
                if (!CommunicateUtil.urlIsMp4(profile.media?.get(pos % cnt)?.url)) {
                    url = if (isPro) {
                        profile.media?.get(pos % cnt)?.thumb1080wUrl.orEmpty()
                    } else {
                        profile.media?.get(pos % cnt)?.thumb1080wBlurUrl.orEmpty()
                    }
                    if (url.isNotEmpty()) {
                        onPhoto(url)
                    } else {
                        onShowPlaceholder()
                    }
                } else {
                    // Video items pass the video URL and both thumbnails whatever isPro is. If
                    // onVideo is null, no callback fires at all.
                    onVideo?.invoke(profile.media?.get(pos % cnt)?.url
                            , profile.media?.get(pos % cnt)?.thumb1080wUrl
                            , profile.media?.get(pos % cnt)?.thumb1080wBlurUrl)
                }
            } else {
                onShowPlaceholder()
            }
        } else {
            if (profile.primaryMedia != null) {
                val url: String = if (isPro) {
                    profile.primaryMedia?.thumb1080wUrl.orEmpty()
                } else {
                    profile.primaryMedia?.thumb1080wBlurUrl.orEmpty()
                }
                if (url.isNotEmpty()) {

                    onPhoto(url)
                } else {
                    onShowPlaceholder()
                }
            } else {
                onShowPlaceholder()
            }
        }
    }
}
