/*
 * Drives a six-page sign-up wizard. Each page's "next" handler checks connectivity, writes that
 * page's fields onto currentUserModel and sends the model through registrationRepository.putMe. On
 * success it keeps the returned model and moves the pager forward. The main view and one view per
 * page attach and detach on their own, and every callback reaches them through nullable
 * references, so an update that arrives after a view detaches is dropped. The photos page keeps a
 * shared photos list whose index 0 is an add-item placeholder; new media comes back through
 * onActivityResult from the document picker, the cropper or the video cutter, is checked and
 * appended, and on "next" only items without an id are uploaded. A friend code, typed or scanned,
 * and an account link made through a web page also return their results through onActivityResult.
 */
package com.telvotra.app.ui.reg_flow

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import com.esafirm.imagepicker.features.ImagePicker
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.zxing.integration.android.IntentIntegrator
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.invites.InvitationsRepositoryImpl
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.MediaItemType
import com.telvotra.app.models.Medium
import com.telvotra.app.models.ResourceType
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.WebActivity
import com.telvotra.app.ui.common.abilities.HandleImagePickerAbility
import com.telvotra.app.ui.common.abilities.PermissionResolverForUpload
import com.telvotra.app.ui.common.abilities.UploadFileValidation
import com.telvotra.app.ui.cut_video.CutVideoActivity
import com.telvotra.app.ui.cut_video.CutVideoFragment
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesContract
import com.telvotra.app.ui.reg_flow.fragments.AboutMeFragment
import com.telvotra.app.ui.reg_flow.fragments.BirthdayGenderFragment
import com.telvotra.app.ui.reg_flow.fragments.JobScoolFragment
import com.telvotra.app.ui.reg_flow.fragments.MyPhotosVideosFragment
import com.telvotra.app.ui.reg_flow.fragments.MyStoryFragment
import com.telvotra.app.ui.reg_flow.fragments.NameFragment
import com.telvotra.app.ui.reg_flow.parts.ScanFriendCodeActivity
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.FileUtils
import com.telvotra.app.utils.JavaUtils
import com.telvotra.app.utils.StorageUtils
import com.telvotra.app.utils.TimeUtil
import com.theartofdev.edmodo.cropper.CropImage
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * One presenter serves the host activity and all six page fragments, each of which attaches its
 * own view through the attach methods below.
 */
class RegFlowPresenterImpl(
    internal val context: Context,
    internal val registrationRepository: RegistrationRepository,
    internal val loginRepoImpl: LoginRepoImpl,
    private val session: SDSession,
    private val invitationsRepositoryImpl: InvitationsRepositoryImpl,
    internal val instagramRepo: InstagramRepo,
    private val billingRepository: BillingRepository

) : BaseMvpPresenter<MyPreferencesContract.View>(context), RegFlowContract.Presenter {

    /**
     * Set by attachManView and cleared by detachMainView. Every UI call goes through ?., so a
     * repository result that lands after detach changes no screen.
     */
    internal var mainView: RegFlowContract.MainView? = null

    /**
     * Page views exist only between their attach and detach calls; most attach methods prefill the
     * page from session.user.
     */
    private var nameView: RegFlowContract.NameView? = null
    private var birthdayGenderView: RegFlowContract.BirthdayGenderView? = null
    private var myStoryView: RegFlowContract.MyStoryView? = null
    internal var myPhotosView: RegFlowContract.MyPhotosVideosView? = null
    private var jobSchoolView: RegFlowContract.JobSchoolView? = null
    private var aboutMeView: RegFlowContract.AboutMeView? = null
    /**
     * Model that the steps edit in place. Each successful putMe replaces it with the model the
     * server returned, so later steps build on the server's copy.
     */
    var currentUserModel: UserModel? = null

    /**
     * Request code of the document picker started by startUsingSAF; onActivityResult sends results
     * with this code to handleSAFResult.
     */
    private val startSAFRequest = 2121

    /**
     * Set to true by startUsingSAF and to false by startInlineGallery, then passed to the video
     * cutter and the picker handler along with the chosen file.
     */
    private var isUsingSAF = false

    /**
     * Parallel lists filled in onClickNextOnMyPhotos: filesTypes[i] is the upload type of
     * files[i], and uploadMedia indexes both with the same index.
     */
    val files = ArrayList<File>()
    val filesTypes = ArrayList<String>()
    /**
     * Requested together by startInlineGallery; their order fixes which slot of mGrantResults
     * belongs to which permission.
     */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * One slot per entry of PERMISSIONS, kept between permission results. A slot that a new result
     * does not cover keeps its previous value, which starts as false.
     */
    private val mGrantResults = BooleanArray(PERMISSIONS.size)

    /**
     * Media of the photos page in adapter order. myPhotosIsReady puts the add-item placeholder at
     * index 0, so real items start at index 1 and the size is one more than the number of real
     * items.
     */
    internal val photos = ArrayList<Medium>()

    /**
     * Billing connections start only when the device is online; nothing here retries them later.
     */
    override fun viewIsReady() {
        if (isOnline()) {
            billingRepository.startDataSourceConnections()
        }
    }

    /**
     * Shared by the picker branch of onActivityResult and by handleSAFResult, for format checks,
     * error messages and file handling.
     */
    private val imagePickerHandler = HandleImagePickerAbility()
    /**
     * The order of this list is the page order that onPageSelected switches on: 0 name, 1 birthday
     * and gender, 2 job and school, 3 about me, 4 story, 5 photos and videos.
     */
    override fun mainViewIsReady() {
        val fragList: ArrayList<Fragment> = ArrayList()
        fragList.add(NameFragment.newInstance())
        fragList.add(BirthdayGenderFragment.newInstance())
        fragList.add(JobScoolFragment.newInstance())
        fragList.add(AboutMeFragment.newInstance())
        fragList.add(MyStoryFragment.newInstance())
        fragList.add(MyPhotosVideosFragment.newInstance())
        mainView?.initAdapter(fragList)

        // A profile passed in the launching intent is parsed into currentUserModel; without that
        // extra, s is null and so is the model. The name step later replaces the model with
        // session.user or a new UserModel.
        val s = mainView?.activity?.intent?.getStringExtra(
            "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM"
        )
        currentUserModel = s?.toUserModel()
    }

    /**
     * Expected once per attach of the photos page: detachMyPhotosVideosView empties photos, and a
     * second call without a detach in between would add a second placeholder.
     */
    override fun myPhotosIsReady() {
        val photo = Medium()
        photo.type = MediaItemType.ADD_ITEM
        photos.add(photo)
        myPhotosView?.initAdapter(photos)
    }


    /**
     * Pages 2 to 5 only set the title and the gravity, so the toolbar keeps the enabled state that
     * page 1 gave it. Going back to page 0 disables it again.
     */
    override fun onPageSelected(page: Int) {
        when (page) {
            1 -> {
                mainView?.setToolbarGravityCenter()
                mainView?.setToolbarTitle(context.getString(R.string.birthday_gender))
                mainView?.enableToolbar()
            }
            2 -> {
                mainView?.setToolbarGravityCenter()
                mainView?.setToolbarTitle(context.getString(R.string.job_and_school))
            }
            3 -> {
                mainView?.setToolbarGravityCenter()
                mainView?.setToolbarTitle(context.getString(R.string.about_me))
            }
            4 -> {
                mainView?.setToolbarGravityCenter()
                mainView?.setToolbarTitle(context.getString(R.string.my_story))
            }
            5 -> {
                mainView?.setToolbarGravityCenter()
                mainView?.setToolbarTitle(context.getString(R.string.my_photos_videos))
            }
            0 -> {
                mainView?.setToolbarTitle(context.getString(R.string.name))
                mainView?.disableToolbar()
                mainView?.setToolbarGravityCenter()
            }
        }
    }

    /**
     * If the view or its current page is missing, the ?: 0 default sends the press to the quit
     * dialog rather than to the previous page.
     */
    override fun onBackPressed() {
        if ((mainView?.currentPage ?: 0) > 0) {
            mainView?.previousPage()
            mainView?.activity?.let { LgiUtils.hideKeyboard(it) }
        } else {
            mainView?.activity?.let {
                DialogBox.showErrorDialog(
                    it,
                    context.getString(R.string.str_caution),
                    context.getString(R.string.str_quite_caution1),
                    context.getString(R.string.str_cancel),
                    context.getString(R.string.str_yes),
                    {},
                    {
                        // Only the confirming button leaves the activity; the cancel button does
                        // nothing.
                        mainView?.onBackNative()
                    }
                )
            }
        }
    }

    /**
     * The dialog offers three actions: submit a typed code, start a barcode scan through
     * ScanFriendCodeActivity, or close. An empty typed code shows an error and sends no request.
     */
    override fun onClickFriendCode() {
        mainView?.activity?.let { activity ->
            DialogBox.showDialogFriendCode(
                activity,
                {
                    if (it.isEmpty())
                        mainView?.showError(
                            context.getString(R.string.alert),
                            context.getString(R.string.please_enter_friend_code)
                        )
                    else
                        sendFriendCodeToServer(it)
                },
                { IntentIntegrator(activity).setCaptureActivity(ScanFriendCodeActivity::class.java).initiateScan() },
                {}
            )
        }
    }

    /**
     * Shared by the typed and the scanned paths. On success session.isFriendCodeValid is set
     * before the thank-you dialog appears; on failure only an error is shown and the flag keeps
     * its value.
     */
    private fun sendFriendCodeToServer(friendCode: String) {
        mainView?.showProgress(context.getString(R.string.str_loading))
        invitationsRepositoryImpl.putInvitationCode(
            token = SDSharedPrefs.getAccessToken(context),
            code = friendCode,
            onSuccess = {
                session.isFriendCodeValid = true
                mainView?.hideProgress()
                context.getApp().trackMixpanel("Used Friend Code", null)
                mainView?.activity?.let {
                    DialogBox.showErrorDialog(
                        it,
                        context.getString(R.string.str_thank_your_friend),
                        context.getString(R.string.str_now_you_both_pro),
                        null,
                        context.getString(R.string.str_ok),
                        {},
                        {}
                    )
                }
            },
            onFail = {
                mainView?.hideProgress()
                mainView?.showError(
                    getString(R.string.that_didt_work),
                    getString(R.string.check_friend_code)
                )
            }
        )
    }

    /**
     * Moves back one page with no server call, so nothing entered on the current page is sent.
     */
    override fun onClickBackOnFragment() {
        mainView?.previousPage()
    }

    /**
     * An empty name never reaches the server; a validation dialog appears instead.
     */
    override fun onClickNextFragmentName(name: String) {
        if (name.isNotEmpty()) {
            if (isOnline()) {
                mainView?.showProgress(context.getString(R.string.str_loading))
                // The model is rebuilt here from session.user, or from an empty UserModel, which
                // drops whatever mainViewIsReady parsed from the intent.
                currentUserModel = session.user ?: UserModel()
                currentUserModel?.name = name
                // putMe receives the whole model. The success callback swaps in the returned model
                // before moving to the next page; on failure the page stays and the error is
                // shown.
                registrationRepository.putMe(
                    accessToken = SDSharedPrefs.getAccessToken(context),
                    userModel = currentUserModel,
                    successAction = {
                        currentUserModel = it
                        context.getApp().trackMixpanel("Step Reg Name", null)
                        mainView?.nextPage()
                        mainView?.hideProgress()
                    },
                    failAction = {
                        mainView?.hideProgress()
                        mainView?.showError("Error 176", it)
                    })
            } else {
                mainView?.showConnectionError()
            }
        } else {
            mainView?.activity?.let {
                DialogBox.showErrorDialog(
                    it,
                    context.getString(R.string.str_validation_error),
                    context.getString(R.string.please_enter_your_name),
                    null,
                    context.getString(R.string.str_ok),
                    {},
                    {}
                )
            }
        }
    }

    /**
     * session.user.dob is parsed with the same pattern that the birthday step sends. The quoted
     * 'Z' is matched as a literal, so the time is read in the device's default time zone. If the
     * dob is missing or does not parse, the picker gets null.
     */
    override fun onClickSetDob() {
        var dateLong: Long? = null
        session.user?.dob?.let {
            val date = Date()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            try {
                date.time = dateFormat.parse(it).time
                dateLong = date.time
            } catch (e: Throwable) {
                Lgi.err(e)
            }
        }

        birthdayGenderView?.showDatePickerOldStyle(dateLong)
    }

    /**
     * Unlike the name step, this uses the model left by the previous putMe. If that model is null,
     * every ?. assignment is skipped and putMe receives null.
     */
    override fun onClickNextBirthdayGender(dob: String, gender: String) {
        // The name step sends the name and this step sends the dob; every later step sets both
        // name and dob to null before its putMe.
        currentUserModel?.name = null
        currentUserModel?.dob = dob
        if (isOnline()) {
            mainView?.showProgress(context.getString(R.string.str_loading))
            currentUserModel?.gender = gender
            registrationRepository.putMe(
                accessToken = SDSharedPrefs.getAccessToken(context),
                userModel = currentUserModel,
                successAction = {
                    currentUserModel = it
                    context.getApp().trackMixpanel("Step Reg Birthday", null)
                    birthdayGenderView?.setBirthday(
                        TimeUtil.convertFormatToFormatWithoutAnyTimezones(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            "MMMM d, yyyy",
                            dob
                        )
                    )
                    mainView?.nextPage()
                    mainView?.hideProgress()
                },
                failAction = {
                    mainView?.hideProgress()
                    mainView?.showError("Error 188", it)
                })

        } else {
            mainView?.showConnectionError()
        }
    }

    /**
     * education may be null, while job, company and school are always non-null strings.
     */
    override fun onClickNextOnJobSchool(
        job: String,
        company: String,
        education: String?,
        school: String
    ) {
        if (CommunicateUtil.checkConnection(context)) {
            mainView?.showProgress(context.getString(R.string.str_loading))
            currentUserModel?.name = null
            currentUserModel?.dob = null
            currentUserModel?.jobTitle = job
            currentUserModel?.companyTitle = company
            currentUserModel?.educationLevel = education
            currentUserModel?.schoolTitle = school
            registrationRepository.putMe(
                accessToken = SDSharedPrefs.getAccessToken(context),
                userModel = currentUserModel,
                successAction = {
                    currentUserModel = it
                    context.getApp().trackMixpanel("Step Reg Job School", null)
                    mainView?.nextPage()
                    mainView?.hideProgress()
                },
                failAction = {
                    mainView?.hideProgress()
                    mainView?.showError("Error 177", it)
                }
            )
        } else {
            mainView?.showConnectionError()
        }
    }

    /**
     * Copies every About Me answer onto the model in one call, so each nullable answer overwrites
     * any earlier value, with null if unanswered.
     */
    override fun onClickNextOnAboutMe(
        availableFull: ArrayList<String>,
        availablePartial: ArrayList<String>,
        height: Int,
        lookingFor: String?,
        children: String?,
        politics: String?,
        religion: String?,
        ethnicity: String?,
        drinking: String?,
        smoking: String?,
        pets: String?
    ) {
        if (isOnline()) {
            mainView?.showProgress(context.getString(R.string.str_loading))
            currentUserModel?.name = null
            currentUserModel?.dob = null
            currentUserModel?.availableFull = availableFull
            currentUserModel?.availablePartial = availablePartial
            currentUserModel?.height = height
            currentUserModel?.lookingFor = lookingFor
            currentUserModel?.children = children
            currentUserModel?.politics = politics
            currentUserModel?.religion = religion
            currentUserModel?.ethnicity = ethnicity
            currentUserModel?.drinking = drinking
            currentUserModel?.smoking = smoking
            currentUserModel?.pets = pets
            registrationRepository.putMe(
                accessToken = SDSharedPrefs.getAccessToken(context),
                userModel = currentUserModel,
                successAction = {
                    currentUserModel = it
                    context.getApp().trackMixpanel("Step Reg About Me", null)
                    mainView?.nextPage()
                    mainView?.hideProgress()
                },
                failAction = {
                    mainView?.hideProgress()
                    mainView?.showError("Error 178", it)
                }
            )

        } else {
            mainView?.showConnectionError()
        }
    }

    /**
     * Same pattern as the other steps: name and dob set to null, story set, and the model replaced
     * by the returned one on success.
     */
    override fun onClickNextOnMyStory(story: String) {
        if (isOnline()) {
            mainView?.showProgress(context.getString(R.string.str_loading))
            currentUserModel?.name = null
            currentUserModel?.dob = null
            currentUserModel?.story = story
            registrationRepository.putMe(
                accessToken = SDSharedPrefs.getAccessToken(context),
                userModel = currentUserModel,
                successAction = {
                    currentUserModel = it
                    context.getApp().trackMixpanel("Step Reg My Story", null)
                    mainView?.nextPage()
                    mainView?.hideProgress()
                },
                failAction = {
                    mainView?.hideProgress()
                    mainView?.showError("Error 179", it)
                }
            )
        } else {
            mainView?.showConnectionError()
        }
    }

    /**
     * The checks run in order. The count check comes first, so the second case only sees lists of
     * at least four entries, which makes photos.size > 1 always true there.
     */
    override fun onClickNextOnMyPhotos() {
        if (isOnline()) {
            when {
                // With the placeholder at index 0, a size of 4 means three real items. For
                // example, the placeholder plus two photos gives a size of 3 and the count error.
                photos.size < 4 -> {
                    mainView?.activity?.let {
                        DialogBox.showErrorDialog(
                            it,
                            context.getString(R.string.str_validation_error),
                            context.getString(R.string.str_photo_count_error2),
                            null,
                            context.getString(R.string.str_ok),
                            {},
                            {}
                        )
                    }
                }
                // The first real item, at index 1, must be a photo. A video there is rejected even
                // when there are enough items.
                photos.size > 1 &&
                        photos[1].resourceType == ResourceType.VIDEO -> {
                    mainView?.activity?.let {
                        DialogBox.showErrorDialog(
                            it,
                            context.getString(R.string.str_validation_error),
                            context.getString(R.string.str_photos_valid_error),
                            null,
                            context.getString(R.string.str_ok),
                            {},
                            {}
                        )
                    }
                }
                else -> {
                    // Both lists are rebuilt on every press, so a second press does not queue the
                    // same files twice.
                    files.clear()
                    filesTypes.clear()
                    // Photos are queued before videos, and only items without an id are queued.
                    // For example, the placeholder, two new photos, one photo with an id and one
                    // new video give files of photo, photo, video, with types PROFILE_PHOTO,
                    // PROFILE_PHOTO, PROFILE_VIDEO.
                    photos.filter { it.resourceType == ResourceType.PHOTO }.forEach {
                        val file = File(it.url)
                        if (it.id == null) {
                            files.add(file)
                            filesTypes.add("PROFILE_PHOTO")
                        }
                    }
                    photos.filter { it.resourceType == ResourceType.VIDEO }.forEach {
                        val file = File(it.url)
                        if (it.id == null) {
                            files.add(file)
                            filesTypes.add("PROFILE_VIDEO")
                        }
                    }
                    mainView?.showProgress(context.getString(R.string.uploading_media))
                    uploadMedia()
                }
            }
        } else {
            mainView?.showConnectionError()
        }
    }

    /**
     * restPhotos is photos without the placeholder at index 0. Each upload callback gets its index
     * into files and that same restPhotos list. A failed upload hides the progress and shows an
     * error, while the other uploads already started keep running.
     */
    private fun uploadMedia() {
        val restPhotos = ArrayList<Medium>()
        photos.forEachIndexed { index, photoItem ->
            if (index != 0)
                restPhotos.add(photoItem)
        }

        // Logs the path of each queued file before any request starts.
        files.forEach {
            Lgi.p("08072020 upload this -> path: ${it.absolutePath}")
        }

        // With no new file (every item already has its id, say after a failed one was removed),
        // the step completes at once: the first item's own id is stored again and the check passes.
        if (files.isEmpty()) UploadMediaPhotoLambda(UploadMediaCallback(this, 0, restPhotos), 1, photos[1].id!!)()

        // Every upload starts at once. Each uploaded file is set as profile media, and the step
        // completes when every item of restPhotos has its id.
        files.forEachIndexed { index, file ->
            registrationRepository.uploadMedia(
                token = SDSharedPrefs.getAccessToken(context),
                file = file,
                fileType = filesTypes[index],
                onSuccess = UploadMediaCallback(this, index, restPhotos),
                onFail = {
                    mainView?.hideProgress()
                    mainView?.showError("Error 181", it)
                }
            )
        }
    }

    /**
     * The gallery is built only from items with a non-null url, in the order of photos, and opens
     * at pos - 1. That index lines up when the placeholder at index 0 has no url.
     */
    override fun onClickPhoto(pos: Int, item: Medium) {
        val gallery = ArrayList<GalleryItem>()
        Lgi.p("clicked pos = $pos, photoItem = $item")
        photos.forEachIndexed { index, photoItem -> Lgi.p("index in list = $index, item = $photoItem") }
        photos.forEach { photoItem ->
            photoItem.url?.let { url ->
                GalleryItem(Lgi.time(), "dev", url, photoItem.resourceType).let { gallery.add(it) }
            }
        }
        mainView?.activity?.let {
            it.startActivity(
                GalleryDetailActivity.newIntentWithContent(
                    it,
                    pos - 1,
                    gallery
                )
            )
        }
    }

    /**
     * The size counts the placeholder, so the limit is five real items: the placeholder plus five
     * items gives a size of 6 and the "sorry" dialog.
     */
    override fun onClickAddPhoto() {
        if (photos.size < 6) {
            onAddPhoto()
        } else {
            mainView?.activity?.let {
                DialogBox.showErrorDialog(
                    it,
                    context.getString(R.string.str_sorry),
                    context.getString(R.string.str_photo_count_error),
                    null,
                    context.getString(R.string.str_ok),
                    {},
                    {}
                )
            }
        }
    }

    /**
     * Out-of-range positions are ignored. The list and the adapter lose the same position so they
     * stay aligned, and then the main label is checked again.
     */
    override fun onClickRemovePhoto(pos: Int, item: Medium) {
        if (pos >= 0 && pos <= photos.size - 1) {
            photos.removeAt(pos)
            myPhotosView?.removeItemInPos(pos)
            checkLabelMainVisOnMyPhotos()
        }
    }


    /**
     * Adding always goes through the document picker once the upload permission is resolved; a
     * refusal only shows a short "canceled" toast.
     */
    override fun onAddPhoto() {
        mainView?.activity?.let {
            PermissionResolverForUpload().resolve(
                a = it,
                onGranted = {
                    startUsingSAF()
                },
                onFail = {
                    Lgi.toastShort(it, getString(R.string.str_canceled))
                }
            )

        }
    }


    ///////////////////////   Images/video handling   ///////////////////////////

    private val onImage: (imageFile: File) -> Unit = { imageFile ->
        myPhotosView?.cropImage(Uri.fromFile(imageFile))
    }

    /**
     * Videos that need trimming open the cutter with request code 1133. Its result comes back
     * through the 1133 branch of onActivityResult, which validates the cut file and appends it.
     */
    private val onVideoNeedCrop: (needCropFile: File) -> Unit = {
        mainView?.activity?.let { activity ->
            activity.startActivityForResult(
                CutVideoActivity.newIntent(activity, it.absolutePath, isUsingSAF),
                1133
            )
        }
    }

    /**
     * A video the handler accepts as it is gets appended to photos as a VIDEO item and shown at
     * once.
     */
    private val onVideoValid: (validFile: File) -> Unit = {
        Medium().let { photoItem ->
            photoItem.url = it.absolutePath
            photoItem.type = MediaItemType.ITEM
            photoItem.resourceType = ResourceType.VIDEO
            photos.add(photoItem)
        }
        myPhotosView?.notifyItemInserted()
        checkLabelMainVisOnMyPhotos()
    }

    /**
     * Any error from the handler appears under the validation error title.
     */
    private val onHandleFileError: (error: Throwable) -> Unit = {
        mainView?.showError(
            getString(R.string.str_validation_error),
            it
        )
    }

    /**
     * The branches are tried in order, and the last one treats any other request code as a
     * possible barcode scan. parseActivityResult returns null for a request code that is not its
     * own, so such results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            imagePickerHandler.handle(
                context,
                data!!,
                onImage,
                onVideoNeedCrop,
                onVideoValid,
                onHandleFileError
            )
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only RESULT_OK adds the cropped file, and only after UploadFileValidation passes.
            // The crop error code is only logged, and other results such as a cancel do nothing.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val file = result.uri?.toFile()
                file?.let {
                    myPhotosView?.let { view ->
                        UploadFileValidation().validate(context, view, it) {
                            Medium().let { photoItem ->
                                photoItem.url = file.absolutePath
                                photoItem.type = MediaItemType.ITEM
                                photoItem.resourceType = ResourceType.PHOTO
                                photos.add(photoItem)
                            }
                            myPhotosView?.notifyItemInserted()
                            checkLabelMainVisOnMyPhotos()
                        }
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Lgi.err(error.message, error)

            }
        } else if (requestCode == 1133) {
            // The cut video's path is read from the result intent; a null intent adds nothing.
            data?.let {
                val videoPath = CutVideoFragment.getResult(it)
                myPhotosView?.let {view ->
                    val file = File(videoPath)
                    UploadFileValidation().validate(context, view, file) {
                        Medium().let { photoItem ->
                            photoItem.url = videoPath
                            photoItem.type = MediaItemType.ITEM
                            photoItem.resourceType = ResourceType.VIDEO
                            photos.add(photoItem)
                        }
                        myPhotosView?.notifyItemInserted()
                        checkLabelMainVisOnMyPhotos()
                    }
                }
            }

        } else if(requestCode == WebActivity.RESULT_FOR_INSTAGRAM_CONNECT) {
            // A missing or blank code means the web page returned no code, which is shown as a
            // "canceled" toast.
            val code = data?.getStringExtra("code")
            if (code.isNullOrBlank()) {
                mainView?.activity?.let { Lgi.toastShort(it, getString(R.string.str_canceled)) }
            } else setInstagramByCode(code)
        } else if (requestCode == startSAFRequest) {
            data?.let {
                handleSAFResult(it)
            }

        } else {
            // A scanned code must contain the invite marker. Every occurrence of the marker is
            // removed and the rest is sent, so "sda_invite_AB12" is sent as "AB12". Any other code
            // shows an error saying the code is not recognised.
            val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            val code = scanResult?.contents
            if (mainView != null && mainView?.activity != null && code != null) {

                Timber.d("code $code")

                if (code.contains("sda_invite_")) {
                    sendFriendCodeToServer(code.replace("sda_invite_", ""))
                }
                else mainView?.showError(
                    context.getString(R.string.that_didt_work),
                    context.getString(R.string.code_isnot_from_sda)
                )
            }
        }
    }

    /**
     * Only request code 1132, which startInlineGallery uses, is handled. The photo request goes
     * out only when every slot of mGrantResults is true, so one denied permission stops it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {

        if (requestCode == 1132) {
            for (i in grantResults.indices) {
                mGrantResults[i] = grantResults[i] == PackageManager.PERMISSION_GRANTED
            }
            var granted = true
            for (s in mGrantResults) if (!s) {
                granted = false
                break
            }

            if (granted) {
                tryToGetPhoto()
            }
        }
    }

    /**
     * There are three outcomes. A missing display name gives a generic error. A valid format with
     * a non-null uri is copied into the cache and then handled like a picked file. Anything else,
     * including a valid format with a null uri, shows the handler's format error.
     */
    private fun handleSAFResult(data: Intent) {
        val selectedImageUri = data.data
        Lgi.p("data = $selectedImageUri")
        mainView?.activity?.let { activity ->
            StorageUtils.dumpFileMetaDataByUri(activity, selectedImageUri).let {
                val name = it?.name

                if (name == null) {
                    mainView?.showError(
                        context.getString(R.string.str_unexpected_error),
                        context.getString(R.string.something_went_wrong)
                    )
                }
                else if (imagePickerHandler.isFileValidFormat(it) && selectedImageUri != null) {
                    mainView?.showProgress(context.getString(R.string.str_loading))
                    // The copy runs while the progress indicator shows. On success the cached file
                    // goes to the same callbacks as the picker path, with isUsingSAF passed along.
                    FileUtils.copyToCache(
                        context = activity,
                        fileUri = selectedImageUri,
                        fileName = name,
                        successAction = {
                            mainView?.hideProgress()
                            Lgi.p("copy file success. ${it.absolutePath}")
                            mainView?.activity?.let { context ->
                                imagePickerHandler.handle(
                                    context,
                                    it,
                                    isUsingSAF,
                                    onImage,
                                    onVideoNeedCrop,
                                    onVideoValid,
                                    onHandleFileError
                                )
                            }
                        },
                        failAction = {
                            mainView?.hideProgress()
                            mainView?.showError("Error 014", it)
                        }
                    )
                } else {
                    val errorMessage = imagePickerHandler.getErrorMessage(context, it)
                    mainView?.showError(
                        context.getString(R.string.str_validation_error),
                        errorMessage
                    )
                }
            }
        }
    }

    /**
     * Any MIME type can be picked, because the format check happens only after the pick, in
     * handleSAFResult. If the chooser cannot start, the exception is only logged.
     */
    private fun startUsingSAF() {
        isUsingSAF = true
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            myPhotosView?.activity?.startActivityForResult(
                Intent.createChooser(intent, "Select a File to Upload"),
                startSAFRequest
            )
        } catch (e: Exception) {
            Lgi.err(e)
        }
    }

    /**
     * Requests both PERMISSIONS under code 1132 when any is missing; otherwise it asks the photos
     * view for a photo at once.
     */
    private fun startInlineGallery() {
        isUsingSAF = false
        mainView?.activity?.let { activity ->
            val permissions = ArrayList<String>()
            for (s in PERMISSIONS) {
                permissions.add(s)
            }
            if (!JavaUtils.hasPermissions(activity, permissions)) {
                ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS,
                    1132
                )
            } else {
                tryToGetPhoto()
            }
        }
    }

    private fun tryToGetPhoto() {
        myPhotosView?.tryToGetPhoto()
    }

    /**
     * A size above one means at least one real item besides the placeholder, so the main label
     * appears with the first added item and hides when the last one is removed.
     */
    internal fun checkLabelMainVisOnMyPhotos() {
        if (photos.size > 1) {
            myPhotosView?.showMainLabel()
        } else {
            myPhotosView?.hideMainLabel()
        }
    }

    override fun onMainViewDestroy() {
    }

    /**
     * Besides dropping the view, this disposes the pending Rx work of the registration and
     * invitation repositories; instagramRepo and billingRepository are not touched here.
     */
    override fun detachMainView() {
        mainView = null
        registrationRepository.disposeRx()
        invitationsRepositoryImpl.disposeRx()
    }

    override fun attachManView(view: RegFlowContract.MainView) {
        mainView = view
    }

    /**
     * Fills the name field from session.user when a name is stored.
     */
    override fun attachNameView(view: RegFlowContract.NameView) {
        nameView = view
        session.user?.name?.let { nameView?.setName(it) }
    }

    override fun detachNameView() {
        nameView = null
    }

    /**
     * The stored dob is converted to the display pattern, the same way as after a successful
     * birthday step.
     */
    override fun attachBirthdayGenderView(view: RegFlowContract.BirthdayGenderView) {
        birthdayGenderView = view
        session.user?.dob?.let {
            birthdayGenderView?.setBirthday(
                TimeUtil.convertFormatToFormatWithoutAnyTimezones(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "MMMM d, yyyy",
                    it
                )
            )
        }
        session.user?.gender?.let { birthdayGenderView?.setGender(it) }
    }

    override fun detachBirthdayGenderView() {
        birthdayGenderView = null
    }

    override fun attachMyStoryView(view: RegFlowContract.MyStoryView) {
        myStoryView = view
        myStoryView?.setInfo(session.user)
    }

    override fun detachMyStoryView() {
        myStoryView = null
    }

    override fun attachMyPhotosVideosView(view: RegFlowContract.MyPhotosVideosView) {
        myPhotosView = view
        myPhotosView?.setInfo(session.user)
    }

    /**
     * Also empties photos, so the next attach and myPhotosIsReady start from a fresh list with a
     * single placeholder, and media that was picked but not sent is dropped.
     */
    override fun detachMyPhotosVideosView() {
        photos.clear()
        myPhotosView = null
    }

    override fun attachJobSchoolView(view: RegFlowContract.JobSchoolView) {
        jobSchoolView = view
        jobSchoolView?.setInfo(session.user)
    }

    override fun detachJobSchoolView() {
        jobSchoolView = null
    }

    /**
     * Unlike the other pages, the About Me view gets no prefill when it attaches.
     */
    override fun attachAboutMeView(view: RegFlowContract.AboutMeView) {
        aboutMeView = view
    }

    override fun detachAboutMeView() {
        aboutMeView = null
    }

    /**
     * When the account is already linked, confirming the dialog only clears the isInstagram flag
     * on currentUserModel; no repository call is made here. Otherwise the repository returns auth
     * info, which is kept in session.instaInfo, and its auth and redirect URLs open WebActivity.
     * The code it returns comes back through onActivityResult to setInstagramByCode.
     */
    override fun onClickInstagramConnect() {
        if (currentUserModel?.isInstagram == true) {
            mainView?.activity?.let {
                DialogBox.showErrorDialog(
                    it,
                    context.getString(R.string.alert),
                    context.getString(R.string.str_revoke_access_instagram),
                    context.getString(R.string.cancel),
                    context.getString(R.string.str_ok),
                    {},
                    {
                        currentUserModel?.isInstagram = false
                    },
                    false
                )
            }
        } else if (isOnline()) {
            mainView?.showProgress(getString(R.string.str_loading))
            instagramRepo.getUserInstagramConnect({
                mainView?.hideProgress()
                session.instaInfo = it
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", session.instaInfo?.authUrl)
                intent.putExtra("redirectUri", session.instaInfo?.redirectUri)
                mainView?.activity?.startActivityForResult(intent, WebActivity.RESULT_FOR_INSTAGRAM_CONNECT)
            }) {
                mainView?.hideProgress()
                mainView?.showError("Error 316", it)
            }
        } else mainView?.showConnectionError()
    }

    /**
     * On success only the isInstagram flag on currentUserModel is set to true; offline, only the
     * connection error is shown.
     */
    private fun setInstagramByCode(code: String) {
        if (isOnline()) {
            mainView?.showProgress(getString(R.string.loading))
            instagramRepo.postInstagramAuthorize(code, {
                mainView?.hideProgress()
                currentUserModel?.isInstagram = true
            }) {
                mainView?.hideProgress()
                mainView?.showError("Error 317", it)
            }
        }
        else mainView?.showConnectionError()
    }

}
