/*
 * Fills a profile page from a profile passed in the fragment's arguments. It stores that profile
 * as the current one and asks a media loader for a photo, a placeholder or three video URLs. It
 * then builds a list of tags from the profile's optional fields. Video playback starts only once a
 * cached media item is ready; that item comes either from a caching event or from a lookup on the
 * view in resolveUrl. Both viewIsReady and onUpdateCurrentProfile rebuild the whole screen through
 * updateScreen.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.third

import android.content.Context
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.TagItem
import com.telvotra.app.models.toUserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.abilities.ProfileMediaLoaderOnPresenter
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePagePresenter
import com.telvotra.app.utils.parseServerTag
import com.telvotra.app.utils.somethingWentWrong
import com.telvotra.app.utils.toFootInch

class ThirdPagePresenterImpl(private val context: Context) : BasePagePresenter<ThirdPageContract.View>(context), ThirdPageContract.Presenter {
    /**
     * Kept for the presenter's lifetime; each updateScreen call asks it again to resolve the
     * current profile's media.
     */
    private val profilePhotoLoader = ProfileMediaLoaderOnPresenter()


    override fun viewIsReady() {
        updateScreen()
    }

    override fun onUpdateCurrentProfile() {
        updateScreen()
    }

    override fun onCachingDoneEvent(e: OnCachedItemReady) {
        // A caching event that is not ready or has no path is ignored, so the video progress shown
        // by the video callback stays visible.
        if (e.item.isReady && e.item.pathOnDisk != null)
            loadVideoByCache(e.item)
    }


    override fun resolveUrl(url: String) {
        // just найти  кэшированный итем
        val cmi = view?.getCachedItem(url)

        // и навьючить на себя
        if (cmi != null && cmi.isReady && cmi.pathOnDisk != null)
            loadVideoByCache(cmi)


    }

    private fun loadVideoByCache(cmi: CachedMediaItem){
        // Callers already check readiness and a non-null path, so the else branch is in practice
        // reached only for an empty path: "" keeps the spinner instead of starting playback.
        if (cmi.isReady  && cmi.pathOnDisk != null
                && !cmi.pathOnDisk!!.isEmpty()){
            view?.hideVideoProgress()
            view?.initAndStartVideo(cmi)
        } else {
            view?.showVideoProgress()
        }
    }

    private fun updateScreen() {
        // извлечь бандл
        val profileItemString = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment.ARG_PROFILE_ITEM")
        val profile = profileItemString?.toUserModel()

        // сетап глобальный
        setCurrentProfile(profile)

        if (profile != null) {
            //запустить грэбер
            profilePhotoLoader.resolveMediaItem(profile, 2, true, { urlPhoto -> // set photo
                view?.showPhoto()
                view?.loadPhoto(urlPhoto, false)
            }, {
                view?.showPlaceholder()
            }, { url1, url2, url3 ->
                view?.setThisIsVideo()
                view?.showVideo()
                // Progress stays visible until a ready cached item reaches loadVideoByCache.
                view?.showVideoProgress()

                //загнать ссылки на лоадер
                view?.setUrls(url1, url2, url3)
            })




            // Tags follow this fixed order, and only non-null fields are added. If every field is
            // null, an empty list is still passed to setTags.
            val tags = ArrayList<TagItem>()

            //здесь мы простраиваем и проверяем теги юзера.

            profile.height?.let { h ->
                val s = "(${h}cm)"
                // For h = 180 the label is the toFootInch text followed by " (180cm)".
                val format = "${h.toFootInch()} $s"
                val item = TagItem(R.drawable.ic_height_unsel, format)
                tags.add(item)
            }

            profile.lookingFor?.let { lookingFor ->
                val item = TagItem(R.drawable.ic_looking_for_unsel, parseServerTag(context,
                        R.array.str_array_looking_for, JavaConstants.LOOKING_FOR, lookingFor))
                tags.add(item)
            }

            profile.children?.let { children ->
                val item = TagItem(R.drawable.ic_children_unsel,
                        parseServerTag(context, R.array.str_array_children, JavaConstants.CHILDREN, children)
                )
                tags.add(item)
            }

            profile.educationLevel?.let { educationLevel ->
                val item = TagItem(R.drawable.ic_ed_lev,
                        parseServerTag(context, R.array.str_array_edu_levels, JavaConstants.EDUCATION_LEVELS, educationLevel)
                )
                tags.add(item)
            }

            profile.politics?.let { politics ->
                val item = TagItem(R.drawable.ic_politics_unsel,
                        parseServerTag(context, R.array.str_array_politics, JavaConstants.POLITIC, politics)
                )
                tags.add(item)
            }

            profile.religion?.let { religion ->
                val item = TagItem(R.drawable.ic_religion_unsel,
                        parseServerTag(context, R.array.str_array_religion, JavaConstants.RELIGION, religion)
                )
                tags.add(item)
            }

            profile.ethnicity?.let { ethnicity ->
                val item = TagItem(R.drawable.ic_ethnicity_unsel,
                        parseServerTag(context, R.array.str_array_ethnicity, JavaConstants.ETHNICITY, ethnicity)
                )
                tags.add(item)
            }

            profile.drinking?.let { drinking ->
                val item = TagItem(R.drawable.ic_drinking_unsel,
                        parseServerTag(context, R.array.str_array_drinking, JavaConstants.DRINKING, drinking)
                )
                tags.add(item)
            }

            profile.smoking?.let { smoking ->
                val item = TagItem(R.drawable.ic_smoking_unsel,
                        parseServerTag(context, R.array.str_array_smoking, JavaConstants.SMOKING, smoking)
                )
                tags.add(item)
            }

            profile.pets?.let { pets ->
                val item = TagItem(R.drawable.ic_pets_unsel,
                        parseServerTag(context, R.array.str_array_pets, JavaConstants.PETS, pets)
                )
                tags.add(item)
            }

            //сеттим теги
            view?.setTags(tags)

        } else {
            // No tags or media are set in this case; only the error is shown.
            val ex = Exception("profile == null")
            view?.showError("Error 117", ex, somethingWentWrong(context))
        }
    }
}
