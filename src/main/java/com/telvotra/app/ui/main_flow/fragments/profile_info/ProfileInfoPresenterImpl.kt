/*
 * Fills a profile detail screen from a user profile passed in the fragment arguments, and handles
 * that screen's clicks for verification, undo, back and the top spot. viewIsReady first resets all
 * seven days to busy and hides the Instagram section. setProfileInfo then reads the profile and
 * pushes photo, name, education, work, story, availability and tags to the view. Finally it starts
 * an asynchronous Instagram feed request whose result fills that hidden section. Every view call
 * is null-safe, so anything that runs after the view is gone does nothing.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender

import com.github.torindev.lgi_android.Lgi
import com.google.android.gms.common.api.ResolvableApiException
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.TagItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.ui.common.abilities.ProfileMediaLoaderOnPresenter
import com.telvotra.app.ui.common.events.OnClickTopSpot
import com.telvotra.app.ui.common.events.OnClickUndoFromInfo
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity
import com.telvotra.app.utils.parseServerTag
import com.telvotra.app.utils.somethingWentWrong
import com.telvotra.app.utils.toFootInch

import org.greenrobot.eventbus.EventBus

class ProfileInfoPresenterImpl(
    private val context: Context,
    private val session: SDSession,
    private val billingRepository: BillingRepository,
    private val instagramRepo: InstagramRepo
) : BaseMvpPresenter<ProfileInfoContract.View>(context), ProfileInfoContract.Presenter {


    /**
     * Request code shared by startResolutionForResult in onClickQuestionOnFive and the check in
     * onActivityResult; the two must stay equal for the retry after the GPS dialog to fire.
     */
    val requestGPSDialogVerify = 1122
    private val profilePhotoLoader = ProfileMediaLoaderOnPresenter()

    /**
     * Marks every day busy before setProfileInfo runs, so updateAvailability only has to switch on
     * the days the profile lists; days absent from both lists stay busy.
     */
    override fun viewIsReady() {
        view?.setMonBusy()
        view?.setTueBusy()
        view?.setWedBusy()
        view?.setThuBusy()
        view?.setFriBusy()
        view?.setSatBusy()
        view?.setSunBusy()
        view?.hideInsta()

        setProfileInfo()
    }


    /**
     * Does nothing for an already verified session user. Otherwise it asks requestGPS for location
     * using the view's activity. On success it starts the verify flow with the view. On a
     * ResolvableApiException it shows the system dialog, and the dialog's answer returns through
     * onActivityResult. Other failures and a SendIntentException end silently.
     */
    override fun onClickQuestionOnFive() {
        if (session.user?.isVerified == true) return

        view?.activity?.apply {
            requestGPS(this, // View will give us an activity so pass it here
                      // so this method will not dependant on View
                onSuccess = {
                    view?.apply {
                        // GPS is enabled, so the verify flow can start
                        billingRepository.startVerifyMeFlow(this, false)
                    }
                },
                onFail = { ex ->
                    if (ex is ResolvableApiException) {
                        try {
                            ex.startResolutionForResult(this, requestGPSDialogVerify)
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    }
                })
        }
    }

    /**
     * The top spot is offered only when the screen is hosted by MainActivity; onClickTopSpot
     * repeats the same check before posting.
     */
    override fun isNeedToShowTopSpot(): Boolean {
        return view?.activity is MainActivity
    }

    /**
     * Undo needs a profile stored in the session and is never offered inside
     * UserModelDetailActivity.
     */
    override fun isNeedToShowUndo(): Boolean {
        return null != session.profileToUndo && view?.activity !is UserModelDetailActivity
    }

    override fun onClickTopSpot() {
        val isMainActivity = (view?.activity?:null) is MainActivity
        if (isMainActivity){
            EventBus.getDefault().post(OnClickTopSpot())
        }
    }

    /**
     * Posts the undo event first, then removes this fragment from the back stack by its class's
     * simple name.
     */
    override fun onClickUndo() {
        EventBus.getDefault().post(OnClickUndoFromInfo())
        view?.apply {
            removeFromBackStack(ProfileInfoFragment::class.java.simpleName)
        }

    }

    /**
     * Only a positive answer to the GPS resolution dialog re-runs onClickQuestionOnFive; a cancel
     * or any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestGPSDialogVerify && resultCode == Activity.RESULT_OK) {
            // GPS was enabled just now, so retry the verify flow
            onClickQuestionOnFive()
        }
    }

    /**
     * Reads the profile and two list flags from the fragment arguments. A missing profile string
     * leaves profile null and ends in the "Error 107" message, and missing flags default to false.
     * Each section is shown or hidden on its own, so one null field never blocks the others.
     */
    private fun setProfileInfo() {
        var profile: UserModel? = null
        val dataStr = view?.getArguments()?.getString("com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment.ARG_PROFILE_ITEM")
        if (dataStr != null)
            profile = dataStr.toUserModel()

        // isMainActivity and isUserModelDetailActivity are computed here but not read later in
        // this method.
        val isMainActivity = view?.activity is MainActivity
        val isUserModelDetailActivity = (view?.activity?:null) is UserModelDetailActivity
        val isMyAdmirers = view?.arguments?.getBoolean("com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment.ARG_IS_MY_ADMIRERS")?:false
        val isAllProfiles = view?.arguments?.getBoolean("com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment.ARG_IS_ALL_PROFILES")?:false

        if (profile != null) {
            Lgi.p("Loading photo in profile info")
            // The loader reports back either with a photo, which is shown unblurred, or through
            // the placeholder callback.
            profilePhotoLoader.resolveMediaItem(profile, -1, true,
                onPhoto = {
                    view?.loadPhoto(it, isBlurred=false)
                },
                onShowPlaceholder = {
                    view?.showPlaceholder()
                })

            val like_message = profile.likeMessage
            // The like message appears only when the profile is opened from the admirers or
            // all-profiles lists; for example, a non-empty message with both flags false still
            // hides the top spot.
            if (!like_message.isNullOrEmpty() && (isMyAdmirers || isAllProfiles)){
                view?.showTopSpot(like_message)
            }
            else {
                view?.hideTopSpot()
            }

            val name = profile?.name ?: ""
            val age = profile?.age ?: 0
            view?.setNameAndAge(name, age)

            // A null education level is passed as an empty string. The result only matters when a
            // school title exists, because it is shown next to that title.
            val educationLevel =  parseServerTag(context, R.array.str_array_edu_levels, JavaConstants.EDUCATION_LEVELS, profile.educationLevel?:"")
            val school = profile.schoolTitle
            if (school.isNullOrEmpty()){
                view?.hideEdu()
            }
            else {
                view?.showEdu()
                view?.setEdu(school, educationLevel)
            }

            // A profile counts as verified when it is either pro or verified; a null isVerified
            // counts as not verified.
            if (profile?.isPro == true || profile.isVerified == true) {
                view?.setVerified()
            } else {
                view?.setNotVerified()
            }

            val companyTitle = profile.companyTitle
            val jobTitle = profile.jobTitle
            // The work row is hidden only when both company and job title are empty. If one of
            // them is set, setWork gets both values, and the other may be null or empty.
            if (companyTitle.isNullOrEmpty() && jobTitle.isNullOrEmpty()){
                view?.hideWork()
            }
            else {
                view?.showWork()
                view?.setWork(jobTitle, companyTitle)
            }

            val storyAuthor = profile?.name
            if (!storyAuthor.isNullOrEmpty()) {
                view?.setStoryAuthor(storyAuthor)
            }

            val story = profile?.story
            if (!story.isNullOrEmpty()) {
                view?.showStory()
                view?.setStory(story)
            }
            else{
                view?.hideStory()
            }


            // Runs after viewIsReady set every day busy, so it only needs to mark the available
            // days.
            updateAvailability(profile)


            if (profile?.isPro == true || profile.isVerified == true) {
                view?.setVerified()
            } else {
                view?.setNotVerified()
            }


            updateTags(profile)

            loadInstagramBloc(profile)
        } else {
            view?.showError("Error 107", Exception("profile == null"), context.somethingWentWrong())
        }
    }

    /**
     * Fetches only while isOnline() is true, so offline the Instagram section stays hidden. The
     * feed is stored on the profile before the view gets it. Failures are only logged.
     */
    private fun loadInstagramBloc(profile: UserModel) {
        if(isOnline()){
            instagramRepo.getUserInstagramFeed(profile.id,{
                profile.instagramMedia = it.data
                view?.initInstagramSection(profile.instagramMedia)
            },{
                Lgi.err(it)
            })
        }
    }

    /**
     * Full days are applied before partial ones, so a day in both lists ends up marked partly
     * available. Strings other than the seven day codes are skipped. For example, full
     * ["MON","FRI"] and partial ["SAT"] leave Tuesday, Wednesday, Thursday and Sunday busy.
     */
    private fun updateAvailability(profile: UserModel) {
        if ((profile.availableFull?.size ?: 0) > 0) {
            profile.availableFull?.forEach {
                when (it) {
                    "SUN" -> {
                        view?.setSunAvailable()
                    }
                    "MON" -> {
                        view?.setMonAvailable()
                    }
                    "TUE" -> {
                        view?.setTueAvailable()
                    }
                    "WED" -> {
                        view?.setWedAvailable()
                    }
                    "THU" -> {
                        view?.setThuAvailable()
                    }
                    "FRI" -> {
                        view?.setFriAvailable()
                    }
                    "SAT" -> {
                        view?.setSatAvailable()
                    }
                }
            }
        }

        if ((profile.availablePartial?.size ?: 0) > 0) {
            profile.availablePartial?.forEach {
                when (it) {
                    "SUN" -> {
                        view?.setSunAvailablePartly()
                    }
                    "MON" -> {
                        view?.setMonAvailablePartly()
                    }
                    "TUE" -> {
                        view?.setTueAvailablePartly()
                    }
                    "WED" -> {
                        view?.setWedAvailablePartly()
                    }
                    "THU" -> {
                        view?.setThuAvailablePartly()
                    }
                    "FRI" -> {
                        view?.setFriAvailablePartly()
                    }
                    "SAT" -> {
                        view?.setSatAvailablePartly()
                    }
                }
            }
        }
    }

    /**
     * Builds the tag list in a fixed order: height, looking for, children, education, politics,
     * religion, ethnicity, drinking, smoking, pets. Each null field is skipped, so a profile with
     * none of them sends an empty list to setTags.
     */
    private fun updateTags(profile: UserModel) {
        val data = ArrayList<TagItem>()

        profile.apply {
            height?.let {
                // The tag text is the toFootInch text followed by the centimetre value; for height
                // 180 the second part reads "(180cm)".
                val cm = "(${it}cm)"
                val inch = it.toFootInch()
                val inchInCm = "$inch $cm"
                data.add(TagItem(R.drawable.ic_height_unsel, inchInCm))
            }

            lookingFor?.let {
                // Each coded field is turned into display text by parseServerTag, using its
                // string-array resource and the matching JavaConstants table, and the returned
                // text becomes the tag label.
                val looking = parseServerTag(context, R.array.str_array_looking_for, JavaConstants.LOOKING_FOR, it)
                data.add(TagItem(R.drawable.ic_looking_for_unsel, looking))
            }

            children?.let {
                val child = parseServerTag(context, R.array.str_array_children, JavaConstants.CHILDREN, it)
                data.add(TagItem(R.drawable.ic_children_unsel, child))

            }

            educationLevel?.let {
                val eduLev = parseServerTag(context, R.array.str_array_edu_levels, JavaConstants.EDUCATION_LEVELS, it)
                data.add(TagItem(R.drawable.ic_ed_lev, eduLev))
            }

            politics?.let {
                val politic = parseServerTag(context, R.array.str_array_politics, JavaConstants.POLITIC, it)
                data.add(TagItem(R.drawable.ic_politics_unsel, politic))
            }

            religion?.let {
                val religion = parseServerTag(context, R.array.str_array_religion, JavaConstants.RELIGION, it)
                data.add(TagItem(R.drawable.ic_religion_unsel, religion))
            }

            ethnicity?.let {
                val ethnicity = parseServerTag(context, R.array.str_array_ethnicity, JavaConstants.ETHNICITY, it)
                data.add(TagItem(R.drawable.ic_ethnicity_unsel, ethnicity))
            }

            drinking?.let {
                val drinking = parseServerTag(context, R.array.str_array_drinking, JavaConstants.DRINKING, it)
                data.add(TagItem(R.drawable.ic_drinking_unsel, drinking))
            }

            smoking?.let {
                val smoking = parseServerTag(context, R.array.str_array_smoking, JavaConstants.SMOKING, it)
                data.add(TagItem(R.drawable.ic_smoking_unsel, smoking))
            }

            pets?.let {
                val pets = parseServerTag(context, R.array.str_array_pets, JavaConstants.PETS, it)
                data.add(TagItem(R.drawable.ic_pets_unsel, pets))
            }
        }

        view?.setTags(data)
    }


    /**
     * Pops the back stack only when the host is a BaseFragmentActivity, but hides the status bar
     * in every case.
     */
    override fun onSwipeDown() {
        if(view?.activity is BaseFragmentActivity)
            (view?.activity as BaseFragmentActivity).popBackStack()

        view?.baseActivity?.hideStatusBar()
    }

    /**
     * Same as onSwipeDown, except that it removes this fragment by ProfileInfoFragment.tag()
     * instead of popping the top entry.
     */
    override fun onClickBack() {
        if(view?.activity is BaseFragmentActivity)
            (view?.activity as BaseFragmentActivity).removeFromBackStack(ProfileInfoFragment.tag())

        view?.baseActivity?.hideStatusBar()
    }


}
