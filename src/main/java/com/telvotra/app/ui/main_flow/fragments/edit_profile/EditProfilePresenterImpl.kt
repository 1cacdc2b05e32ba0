/*
 * Drives the edit-profile screen: it builds the list of profile media shown in the adapter, adds
 * media picked through the image picker or the system file chooser, and routes cropped or trimmed
 * results back into that list. It deletes media and saves the profile through the registration
 * repository, and it forwards verification, pro subscription, restore-purchase and Instagram
 * connect flows to their repositories. The `photos` list is the shared state: viewIsReady puts an
 * add-item tile in it, initPhotoAdapter inserts the primary media at index 1, and new local files
 * stay without an id until an upload binds one. Saving runs as a chain of callbacks, where
 * updateUserInfo puts the profile and then continues with uploadMedia or changePhotosOrder, and
 * changePhotosOrder leads back to updateUserInfo.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import androidx.core.net.toFile

import com.esafirm.imagepicker.features.ImagePicker
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.Conditions
import com.telvotra.app.models.countAndPrepareText
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.MediaItemType
import com.telvotra.app.models.Medium
import com.telvotra.app.models.ResourceType
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.WebActivity
import com.telvotra.app.ui.common.abilities.HandleImagePickerAbility
import com.telvotra.app.ui.common.abilities.PermissionResolverForUpload
import com.telvotra.app.ui.common.abilities.PresenterBillingAbility
import com.telvotra.app.ui.common.abilities.UploadFileValidation
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.cut_video.CutVideoActivity
import com.telvotra.app.ui.cut_video.CutVideoFragment
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.isNullOrEmpty
import com.telvotra.app.utils.somethingWentWrong
import com.telvotra.app.utils.FileUtils
import com.telvotra.app.utils.StorageUtils
import com.telvotra.app.utils.view.ImageFileFilter
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

import timber.log.Timber

/**
 * The presenter passes itself as `this` to RestorePurchaseResultHandler, to
 * VerifyGpsResolutionHandler and ProGpsResolutionHandler, and to UploadMediaHandler, so those
 * handlers receive it together with its non-private members.
 */
class EditProfilePresenterImpl constructor(
    internal val context: Context,
    private val session: SDSession,
    internal val registrationRepository: RegistrationRepository,
    val loginRepository: LoginRepoImpl,
    private val billingRepository: BillingRepository,
    internal val instagramRepo: InstagramRepo
): BaseMvpPresenter<EditProfileContract.View>(context),
                                                  EditProfileContract.Presenter {
    /**
     * Set to true by startUsingSAF. It is passed to the image picker handler and to
     * CutVideoActivity along with the chosen file.
     */
    private var isUsingSAF = false
    private val imagePickerHandler = HandleImagePickerAbility()
    /**
     * Backs the photo adapter, and its order is meaningful. It holds the add-item tile, which sits
     * at index 0 when the list was empty before viewIsReady, followed by the primary media at
     * index 1 and then the rest. Size checks elsewhere count the tile, so a size of 4 means three
     * real media.
     */
    internal val photos = arrayListOf<Medium>()
    val newFiles = arrayListOf<File>()
    val newFilesTypes = arrayListOf<String>()
    /**
     * The request code for the system file chooser. onActivityResult sends results carrying this
     * code to handleSAFResult.
     */
    private val startSAFRequest = 2122
    /**
     * Both GPS request codes are matched in onActivityResult, where a RESULT_OK reruns
     * onClickVerify or onClickIsPro respectively.
     */
    internal val requestGPSDialogVerify = 9933
    internal val requestGPSDialogSub = 9934
    private val presenterBillingAbility =
        PresenterBillingAbility(context, billingRepository, session)

    /**
     * Called when the view is ready and again by updateUser after the user has been reloaded. It
     * sets the texts, rebuilds the media list from session.user and then wires up the view.
     */
    override fun viewIsReady() {
        checkRestorePurchaseButtonStatus()
        val addPhotoModel = Medium()
        addPhotoModel.type = MediaItemType.ADD_ITEM
        // This check keeps a single add tile when viewIsReady runs again without photos having
        // been cleared first.
        val anyAddItem = photos.any {
            it.type == MediaItemType.ADD_ITEM
        }
        if (!anyAddItem) {
            photos.add(addPhotoModel)
        }

        // The trial counts as used if either the server user or the billing repository says so.
        // Only a user with neither flag set gets the trial wording.
        if (session.user?.isUsedTrial == true || billingRepository.isUsedTrial()) {
            view?.setGetProText(getString(R.string.str_get_pro_without_trial))
        } else {
            view?.setGetProText(getString(R.string.str_get_pro_with_trial))
        }
        view?.showProgress(context.getString(R.string.loading))

        if (isOnline()) {
            initPhotoAdapter(session.user)
            // Queued through postDelayed with zero delay instead of being run inline, so that
            // setInfo, setListeners and hideProgress happen after initPhotoAdapter has handed the
            // list to the view.
            postDelayed(0L) {
                view?.setInfo(session.user)
                view?.setListeners()
                view?.hideProgress()
            }
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    override fun onClickTestBilling() {
    }

    /**
     * On success, the button visibility is rechecked and the result is passed to a
     * RestorePurchaseResultHandler built around this presenter. On failure, the progress indicator
     * is hidden and the error is shown.
     */
    override fun onClickRestorePurchase() {
        if (isOnline()) {
            view?.showProgress(R.string.str_loading)
            billingRepository.restorePurchase(
                onSuccess = {
                    view?.hideProgress()
                    checkRestorePurchaseButtonStatus()
                    RestorePurchaseResultHandler(this)(it)
                },
                onFail = {
                    view?.hideProgress()
                    view?.showError("Error 151", it)
                }
            )
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    /**
     * Clears photos before the request starts, so that viewIsReady in the success callback
     * rebuilds the list from scratch with one add tile followed by session.user media.
     */
    internal fun updateUser() {
        if (isOnline()) {
            photos.clear()
            val token = SDSharedPrefs.getAccessToken(context)
            view?.showProgress(getString(R.string.str_loading))
            loginRepository.getMeWithInsta(
                token,
                onSuccess = {
                    view?.hideProgress()
                    viewIsReady()
                },
                onFail = {
                    view?.hideProgress()
                    view?.showError("Error 306", somethingWentWrong(context))
                }
            )
        } else {
            view?.showConnectionError()
        }
    }

    /**
     * There are two paths. A user who is already connected gets a revoke confirmation dialog.
     * Otherwise the presenter fetches the connect info and opens WebActivity for a result, which
     * comes back in onActivityResult under RESULT_FOR_INSTAGRAM_CONNECT with a "code" extra.
     */
    override fun onClickInstagramConnect() {
        Timber.d("onClickInstagramConnect url ")
        if (session.user?.isInstagram == true) {
            view
                ?.activity
                ?.let {
                    // The cancel lambda does nothing. Only the OK lambda disconnects, and it
                    // checks connectivity again first because the dialog may have stayed open for
                    // a while.
                    DialogBox.showErrorDialog(
                        it,
                        context.getString(R.string.alert),
                        context.getString(R.string.str_revoke_access_instagram),
                        context.getString(R.string.cancel),
                        context.getString(R.string.str_ok),
                        {

                        },
                        {
                            if (isOnline()) {
                                view?.showProgress(getString(R.string.str_loading))
                                // On success the not-connected texts show, and updateUser reloads
                                // the user and shows and hides its own progress.
                                instagramRepo.postDisconnectInstagram(
                                    onSuccess = {
                                        view?.setInstagramIsNotActivated()
                                        updateUser()
                                    },
                                    onError = {
                                        view?.hideProgress()
                                        view?.showError("Error 204", it)
                                    }
                                )
                            } else {
                                view?.showConnectionError()
                            }
                        },
                        false
                    )

                }

        } else if (isOnline()) {
            view?.showProgress(getString(R.string.str_loading))

            // The connect info is stored on the session first, and the intent extras "url" and
            // "redirectUri" are then read back from session.instaInfo.
            instagramRepo.getUserInstagramConnect(
                onSuccess = {
                    view?.hideProgress()
                    session.instaInfo = it
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("url", session.instaInfo?.authUrl)
                    intent.putExtra("redirectUri", session.instaInfo?.redirectUri)
                    view?.activity?.startActivityForResult(
                        intent,
                        WebActivity.RESULT_FOR_INSTAGRAM_CONNECT
                    )
                },
                onError = {
                    view?.hideProgress()
                    view?.showError("Error 202", it)
                }
            )
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    /**
     * Exchanges the code returned from WebActivity. On success, updateUser reloads the user,
     * showing and hiding its own progress.
     */
    private fun setInstagramByCode(code: String) {
        if (isOnline()) {
            view?.showProgress(getString(R.string.loading))
            instagramRepo.postInstagramAuthorize(
                code,
                { updateUser() },
                onError = {
                    view?.hideProgress()
                    view?.showError("Error 203", it)
                }
            )
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    /**
     * Opens the gallery for all media, not only the one tapped. The position passed in comes from
     * the adapter's own index of the item.
     */
    override fun onClickPhoto(pos: Int, item: Medium) {
        Timber.d("onClickPhoto url ${item.url}")
        Timber.d("onClickPhoto resourceType ${item.resourceType}")
        Timber.d("onClickPhoto thumb1080wUrl ${item.thumb1080wUrl}")
        Timber.d("onClickPhoto view?.getAdapterItemPos(item) ${view?.getAdapterItemPos(item)}")

        val subContent = ArrayList<GalleryItem>()

        // Only entries with a non-null url become gallery items, so an entry without a url is left
        // out of the gallery.
        photos.forEach { photo ->
            photo.url?.let { imageUrl ->
                subContent.add(GalleryItem(Lgi.time(), "dev", imageUrl, photo.resourceType))
            }
        }

        val intent = view?.activity?.let {
            GalleryDetailActivity.newIntentWithContent(
                it,
                view?.getAdapterItemPos(item),
                subContent
            )
        }

        view?.activity?.startActivity(intent)
    }

    /**
     * Works as a toggle. With the drawer closed, it runs the preference-limit and media checks and
     * then opens the drawer and saves. With the drawer open, it only closes it. If the drawer
     * reports neither state, nothing happens.
     */
    override fun onClickMenuEditProfile(user: UserModel?) {
        if (view?.mainView?.isDrawerClose() == true) {
            val cond = user?.conditions
            // The condition count comes from countAndPrepareText. It falls back to 0 when the user
            // has no conditions or when the count is null.
            val condCount = when {
                user?.conditions != null -> {
                    cond?.countAndPrepareText(context)?.count
                }
                else -> {
                    0
                }
            }?: 0
            val areaCount = user?.areas?.size ?: 0
            // These are the limits for a non-pro user. For example, 4 counted conditions, or 7
            // areas, brings up the expired-subscription dialog, while 3 conditions with 6 areas
            // passes.
            if (!session.isPro &&
                (condCount > 3 || areaCount > 6)
            ) {
                view?.activity?.let {
                    DialogBox
                        .showErrorDialog(
                            it,
                            getString(R.string.str_subs_expired_title),
                            getString(R.string.str_subs_expired_error2),
                            getString(R.string.str_update_preferences),
                            getString(R.string.str_upgrade_to_pro),
                            {
                                // The first button clears the session user's areas and conditions,
                                // then opens the preferences screen, but only when the hosting
                                // activity is MainActivity.
                                session.user?.areas = null
                                session.user?.conditions = Conditions()
                                val mainActivity = view?.activity
                                if (mainActivity is MainActivity) {
                                    mainActivity.openMyPreferences()
                                }
                            },
                            { onClickIsPro() },
                            false,
                            true,
                            false
                        )
                }
            } else {
                // Index 1 is the primary slot, so a video there, as in [add, video, photo, ...],
                // stops the save with a validation error.
                if (photos.size > 1 &&
                    photos[1].resourceType == ResourceType.VIDEO
                ) {

                    view?.activity?.let {
                        DialogBox.showErrorDialog(
                            activity = it,
                            title = context.getString(R.string.str_validation_error),
                            body = context.getString(R.string.str_photos_valid_error),
                            cancelBtnText = null,
                            okBtnText = context.getString(R.string.str_ok),
                            onCancel = { },
                            onOk = { }
                        )
                    }
                } else if (photos.size < 4) {
                    view?.activity?.let {
                        DialogBox.showErrorDialog(
                            activity = it,
                            title = context.getString(R.string.str_validation_error),
                            body = context.getString(R.string.you_cant_delete_photos_anymore),
                            cancelBtnText = null,
                            okBtnText = context.getString(R.string.str_ok),
                            onCancel = { },
                            onOk = { }
                        )
                    }
                } else {

                    // The drawer is opened before the save requests start. The save then runs from
                    // the drawer's state.
                    view?.showClickHandler()
                    view?.mainView?.selectEditProfile()
                    view?.mainView?.openDrawer()

                    // Data or main-photo changes go through updateUserInfo, which moves on to
                    // uploads or the order change afterwards. A change of order alone goes
                    // straight to changePhotosOrder.
                    if (view?.isDataChanged == true || view?.isMainPhotoWasChanged == true) {
                        if (CommunicateUtil.checkConnection(context)) {
                            updateUserInfo(user)
                        } else {
                            view?.showConnectionErrorDialog()
                        }
                    } else if (view?.isOrderPhotosWasChanged == true) {
                        changePhotosOrder(user)
                    }
                }
            }
        } else if (view?.mainView?.isDrawerOpen() == true) {
            // Closing the drawer also hides the click handler that was shown when the drawer
            // opened.
            view?.hideClickHandler()
            view?.mainView?.closeDrawer()
        }
    }

    /**
     * Sends the current display order to the server as a list of media ids, then saves the rest of
     * the profile.
     */
    internal fun changePhotosOrder(user: UserModel?){
        view?.mainView?.showProgress(context.getString(R.string.loading), false)
        // The list is reset on every call, so ids from an earlier call never carry over. Items
        // without an id, such as the add tile or media not yet uploaded, are skipped, so [add, A,
        // B] gives [A, B].
        user?.newMediaPositions = arrayListOf()
        val listNew = arrayListOf<String>()
        photos.forEach { photo ->
            val id = photo.id
            if (id != null) {
                user?.newMediaPositions?.add(id)
            }
        }
        registrationRepository.putMe(
            SDSharedPrefs.getAccessToken(context),
            user,
            successAction = { _ ->
                view?.mainView?.hideProgress()
                view?.setIsOrderPhotosWasChanged(false)
                // This runs from the putMe callback, after the flag is cleared, so the requests
                // run one after another.
                updateUserInfo(user)
            },
            failAction = {
                view?.mainView?.hideProgress()
                view?.mainView?.showError("Error 122", it)

            }
        )
    }

    /**
     * Acts only for an unverified session. requestGPS receives a success action that starts the
     * verify flow and a resolution handler, and a RESULT_OK under requestGPSDialogVerify brings
     * control back here through onActivityResult.
     */
    override fun onClickVerify() {
        if (!session.isVerified) {
            view?.setUnverified()
            view?.activity?.let{
                requestGPS(it,
                    {
                        view?.let {
                            billingRepository.startVerifyMeFlow(it, false)
                        }
                    },
                    VerifyGpsResolutionHandler(it, this)
                )
            }
        }
    }

    override fun onClickIsNotPro() {
// Logic not applied
    }

    /**
     * Follows the same pattern as onClickVerify, but for the pro flow. It is also the upgrade
     * button's action in the preference-limit dialog, and RESULT_OK under requestGPSDialogSub
     * reruns it.
     */
    override fun onClickIsPro() {
        if (!session.isPro) {
            view?.setIsNotPro()
            view?.activity?.let{
                requestGPS(it,
                    {
                        view?.let {
                            billingRepository.startGetProFlow(it, false)
                        }
                                                            },
                    ProGpsResolutionHandler(it, this)
                )
            }
        }
    }

    override fun onClickUnverified() {
//logic not applied
    }

    /**
     * Only event code 107 is acted on, by showing the restore-purchase error dialog. Any other
     * code is ignored.
     */
    override fun onBillingEvent(event: BillingEvent) {
        when (event.code) {
            107 -> {
                view
                    ?.activity
                    ?.let {
                        DialogBox.showErrorDialog(
                            activity = it,
                            body = getString(R.string.str_restore_purchase_error),
                            title = getString(R.string.str_validation_error),
                            cancelBtnText = null,
                            okBtnText = getString(R.string.str_ok),
                            onCancel = { },
                            onOk = { },
                        )
                    }
            }
        }
    }

    /**
     * The purchase handling is delegated to presenterBillingAbility. Each outcome is then mapped
     * to UI state by SKU: the verify SKU only changes the verified state, while the subscription
     * SKU changes both pro and verified. An unknown SKU changes no state, although its error is
     * still shown.
     */
    override fun onPurchaseEvent(event: BillingPurchaseEvent) {
        view?.let { currentView ->
            presenterBillingAbility.handlePurchaseEvent(event, currentView,
                onPurchaseClaimed = {
                    when(event.sku) {
                        "com.telvotra.app.non_consumable.verify1" -> {
                            view?.setVerified()
                        }
                        "com.telvotra.app.subscription.subscription1" -> {
                            // A claimed subscription marks the session user as both pro and
                            // verified, because the view is switched to both states as well.
                            session.user?.isPro = true
                            session.user?.isVerified = true
                            view?.setIsPro()
                            view?.setVerified()
                            checkRestorePurchaseButtonStatus()
                        }
                    }
                },
                onCanceled = {
                    when(event.sku) {
                        "com.telvotra.app.non_consumable.verify1" -> {
                            view?.setUnverified()
                        }
                        "com.telvotra.app.subscription.subscription1" -> {
                            view?.setIsNotPro()
                        }
                    }
                },
                onError = { err ->
                    when(event.sku) {
                        "com.telvotra.app.non_consumable.verify1" -> {
                            view?.setUnverified()
                        }
                        "com.telvotra.app.subscription.subscription1" -> {
                            view?.setIsNotPro()
                        }
                    }
                    view?.showError("Error 149", err, { })
                }
            )
        }
        // This runs whether or not a view was attached. After 300 ms, it brings the restore button
        // back in line with the billing repository's purchases.
        postDelayed(300) {
            checkRestorePurchaseButtonStatus()
        }
    }

    /**
     * The limit counts the add tile. For example, [add, A, B, C] has size 4 and refuses the
     * delete, while a size of 5 allows it. Items without an id exist only locally, so they are
     * removed from the view without any request.
     */
    override fun onClickDeletePhoto(pos: Int, item: Medium) {
        if (photos.size <= 4) {
            view?.showError(getString(R.string.str_validation_error), getString(R.string.you_cant_delete_photos_anymore))
        } else {
            if (item.id == null) { //offline deleting
                view?.removeItemInPos(pos)
                checkLabelMainVis()
            } else {
                if (CommunicateUtil.checkConnection(context)) {
                    view?.mainView?.showProgress(context.getString(R.string.deleting), false)
                    registrationRepository.deleteFileLikeMedia(
                        SDSharedPrefs.getAccessToken(context),
                        item.id,
                        onSuccess = {
                            val index = session.user?.media?.indexOfFirst {
                                it.id == item.id
                            }

                            if (index != null && index >= 0) {
                                session.user?.media?.removeAt(index)
                            }
                            view?.removeItemInPos(pos)
                            checkLabelMainVis()
                            view?.mainView?.hideProgress()
                        },
                        onFail = {
                            view?.showError(
                                "Error 174",
                                context.getString(R.string.something_went_wrong)
                            )
                            view?.mainView?.hideProgress()
                        })
                } else {
                    view?.showConnectionErrorDialog()
                }
            }
        }
    }

    /**
     * Dispatches results by request code, and the order of the checks matters because ImagePicker
     * gets the first chance to claim a result. The status bar is shown again before any branch
     * runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        view?.baseActivity?.showStatusBar()
        if (ImagePicker.shouldHandle(
            requestCode,
            resultCode,
            data
        )
        ) {
            // Image picker results go through the same onImage, onVideoNeedCrop, onVideoValid and
            // onHandleFileError callbacks that handleSAFResult uses.
            imagePickerHandler.handle(
                context,
                data!!,
                onImage,
                onVideoNeedCrop,
                onVideoValid,
                onHandleFileError
            )
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                // The androidx toFile extension accepts only a file-scheme URI and throws for any
                // other scheme.
                result.uri?.let { resultUri ->
                    val croppedFile = resultUri.toFile()

                    view?.let { fragmentView ->
                        UploadFileValidation().validate(
                            context,
                            fragmentView,
                            croppedFile,
                            {
                                val file = Medium()

                                file.url = croppedFile.absolutePath
                                file.type = MediaItemType.ITEM
                                file.resourceType = ResourceType.PHOTO
                                photos.add(file)
                                view?.notifyItemInserted()
                                view?.notifyLayout()
                                checkLabelMainVis()
                            }
                        )
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors are only logged, and no message is shown to the user.
                val error = result.error
                Lgi.err(error?.message, error)
            }
        } else if (requestCode == 1133) {
            data?.let {
                val croppedPath = CutVideoFragment.getResult(it)
                view?.let { fragmentView ->
                    UploadFileValidation().validate(
                        context,
                        fragmentView,
                        File(croppedPath),
                        {
                            val file = Medium()

                            file.url = croppedPath
                            file.type = MediaItemType.ITEM
                            file.resourceType = ResourceType.VIDEO
                            photos.add(file)
                            view?.notifyItemInserted()
                            view?.notifyLayout()
                            checkLabelMainVis()
                        }
                    )
                }
            }

        } else if (requestCode == WebActivity.RESULT_FOR_INSTAGRAM_CONNECT) {
            val code = data?.getStringExtra("code")
            // A missing or blank code is treated as a cancel and shown as a short toast.
            if (code.isNullOrBlank())
                view?.activity?.let {
                    Lgi.toastShort(it, getString(R.string.str_canceled))
                }
            else
                setInstagramByCode(code)
        } else if (requestCode == startSAFRequest) {
            // A null intent, which happens when the chooser was closed without a pick, is ignored.
            data?.let {
                handleSAFResult(data)
            }
        } else if (requestCode == requestGPSDialogVerify && resultCode == Activity.RESULT_OK) {
            onClickVerify()
        } else if (requestCode == requestGPSDialogSub && resultCode == Activity.RESULT_OK) {
            onClickIsPro()
                                                                                             }
    }

    /**
     * A size above 1 means at least one real media item besides the add tile. For example, [add]
     * hides the label and [add, A] shows it.
     */
    internal fun checkLabelMainVis(){
        if (photos.size > 1) {
            view?.showMainLabel()
        } else {
            view?.hideMainLabel()
        }
    }

    /**
     * The limit counts the add tile, so media can be added while there are at most four real
     * items. With five, the size is 6 and the count error is shown. If the permission is refused,
     * nothing happens.
     */
    override fun onClickAddMedia() {
        if (photos.size < 6) {

            view?.activity?.let {
                PermissionResolverForUpload().resolve(
                    it,
                    onGranted = {
                        startUsingSAF()
                    },
                    onFail = { }
                )
            }
        } else {
            view?.showError(getString(R.string.str_validation_error), getString(R.string.str_photo_count_error))
        }
    }

    /**
     * Saves profile fields, then continues the chain. The primary media id is taken from the view
     * before the request is sent.
     */
    internal fun updateUserInfo(oldUser: UserModel?) {
        view?.mainView?.showProgress(context.getString(R.string.loading), false)

        oldUser?.primaryMediaId = view?.primaryMedia?.id

        // A non-pro user cannot keep the verified-only filter, so it is switched off on the
        // outgoing model before the put.
        if (oldUser?.isPro != true
            && oldUser?.conditions != null
            && oldUser.conditions?.verifiedOnly == true)
        {
            oldUser.conditions?.verifiedOnly = false
        }

        registrationRepository.putMe(
            SDSharedPrefs.getAccessToken(context),
            oldUser,
            successAction = { user ->
                view?.mainView?.hideProgress()
                user?.let {
                    view?.mainView?.loadInfo(it)
                    view?.setInfo(it)
                }

                if (!view?.newPhotos.isNullOrEmpty()) {
                    uploadMedia(oldUser)
                } else if (view?.isOrderPhotosWasChanged == true) {
                    changePhotosOrder(oldUser)
                }
            },
            failAction = {
                view?.showError("Error 302", it)
                view?.mainView?.hideProgress()
            }
        )
    }

    /**
     * Uploads every local media item without an id. Each url becomes a map key with its server
     * file type, so two items sharing a path produce a single upload.
     */
    private fun uploadMedia(user: UserModel?) {

        var map = hashMapOf<String, String>()
        photos.forEach {
            if (it.resourceType == ResourceType.PHOTO && it.id.isNullOrEmpty()) it.url?.let { url ->
                map.put(url, "PROFILE_PHOTO")
            }
            if (it.resourceType == ResourceType.VIDEO && it.id.isNullOrEmpty()) it.url?.let { url ->
                map.put(url, "PROFILE_VIDEO")
            }
        }

        view?.mainView?.showProgress(context.getString(R.string.uploading_media), false)

        // Every key is set to false before any upload starts, so the tracking map already lists
        // all pending files by the time the first success callback arrives.
        var mapIsUploaded = hashMapOf<String, Boolean>()

        map.forEach { (key, type) ->
            mapIsUploaded.put(key, false)
        }

        map.forEach { (key, type) ->
            val file = File(key)

            // A file that no longer exists on disk is marked as uploaded and skipped, so it does
            // not block the completion of the other files.
            if (!file.exists()) {
                mapIsUploaded[key] = true
                return@forEach
            }

            registrationRepository.uploadMedia(
                token = SDSharedPrefs.getAccessToken(context),
                file = file,
                fileType = type,
                onFail = {
                    view?.mainView?.hideProgress()
                    view?.mainView?.showError("Error 156", it)
                },
                // Each uploaded file is then set as the user's media, and the last one to finish
                // saves the profile (UploadMediaHandler, UploadMediaCompletion).
                onSuccess = UploadMediaHandler(this, key, mapIsUploaded, user ?: return@forEach)
            )


        }
    }

    /**
     * Returns the index of the first entry whose url equals the path, or null if none matches.
     */
    internal fun getPositionInPhotos(path: String): Int? {
        photos.forEachIndexed { index, photo ->
            if (photo.url != null && photo.url == path) {
                return index
            }
        }

        return null
    }

    /**
     * Every entry whose url matches filePath gets the server id, and its position is set to its
     * list index, which counts the add tile. For example, a new photo at index 3 gets position 3.
     * It is then appended to session.user.media.
     */
    internal fun bindIdToNewPhoto(itemUuid: String?, filePath: String?) {
        photos.forEachIndexed { index, photo ->
            if (photo.url == filePath){
                photos[index].id = itemUuid
                photos[index].position = index
                session.user?.media?.add(photos[index])
            }
        }
    }

    private fun updatePrimaryMedia(oldUser: UserModel?, mediaId: String?) {
        oldUser?.primaryMediaId = mediaId

        registrationRepository.putMe(
            SDSharedPrefs.getAccessToken(context),
            oldUser,
            successAction = { user ->
                view?.mainView?.hideProgress()
                user?.let {
                    session.user = it
                    view?.mainView?.loadInfo(it)
                    view?.setInfo(it)
                }
            },
            failAction = {
                view?.showError("Error 208", it)
                view?.mainView?.hideProgress()
            }
        )
    }

    /**
     * Opens the system chooser for any openable file of any MIME type. The result returns under
     * startSAFRequest, and a failure to launch is only logged.
     */
    private fun startUsingSAF() {
        isUsingSAF = true
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            view?.activity?.startActivityForResult(
                Intent.createChooser(intent, "Select a File to Upload"),
                startSAFRequest
            )

        } catch  (e: Exception) {
            Lgi.err(e)
        }
    }

    /**
     * Reads the name from the URI's metadata and validates the format. It then copies the content
     * into the cache, because the image picker handler works on a File rather than a URI.
     */
    private fun handleSAFResult(data: Intent) {
        val uri = data.data
        Lgi.p("data = $uri")
        val activity = view?.activity ?: return
        val fileDetails = StorageUtils.dumpFileMetaDataByUri(activity, uri)
        val fileName = fileDetails?.name
        if (fileName == null) {
            view?.showError(
                context.getString(R.string.str_unexpected_error),
                context.getString(R.string.something_went_wrong)
            )
            return
        }

        // Format validation comes first, so the error message always describes fileDetails. A null
        // uri is rejected through the same path.
        if (!imagePickerHandler.isFileValidFormat(fileDetails) || uri == null) {
            val errorMsg = imagePickerHandler.getErrorMessage(context, fileDetails)
            view?.showError(context.getString(R.string.str_validation_error), errorMsg)
            return
        }

        view?.showProgress(context.getString(R.string.str_loading))
        FileUtils.copyToCache(
            activity, uri, fileName,
            successAction = { file ->
                view?.hideProgress()
                Lgi.p("copy file success. ${file.absolutePath}")
                view?.activity?.let {
                    imagePickerHandler.handle(
                        context = it,
                        file = file,
                        isSAF = isUsingSAF,
                        onImage = onImage,
                        onVideoNeedCrop = onVideoNeedCrop,
                        onVideoValid = onVideoValid,
                        onError = onHandleFileError
                    )
                }
            },
            failAction = {
                view?.hideProgress()
                view?.showError("Error 194", it)
            }
        )
    }

    private fun startInlineGallery() {
        isUsingSAF = false
        view?.tryToGetPhoto()
    }

    /**
     * Sends a picked image to the view's cropper. The cropped result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private val onImage: (File) -> Unit = { imageFile: File ->
        view?.cropImage(Uri.fromFile(imageFile))
    }

    /**
     * Starts CutVideoActivity under request code 1133 and passes isUsingSAF along. The trimmed
     * result is handled in onActivityResult.
     */
    private val onVideoNeedCrop: (File) -> Unit = { videoNeedCrop: File ->
        view?.activity?.let {
            it.startActivityForResult(
                CutVideoActivity.newIntent(
                    context = it,
                    resource = videoNeedCrop.absolutePath,
                    isFromSaf = isUsingSAF
                ),
                1133
            )
        }
    }

    /**
     * A video that needs no trimming is added straight to the end of photos, and the label
     * visibility is rechecked.
     */
    private val onVideoValid: (File) -> Unit = { videoValid: File ->
        val file = Medium()
        file.url = videoValid.absolutePath
        file.type = MediaItemType.ITEM
        file.resourceType = ResourceType.VIDEO
        photos.add(file)
        view?.notifyItemInserted()
        view?.notifyLayout()
        checkLabelMainVis()
    }

    private val onHandleFileError: (Throwable) -> Unit = { error: Throwable ->
        view?.showError(getString(R.string.str_validation_error), error)
    }

    /**
     * Appends the user's media to photos sorted by position, sets each item's resource type, and
     * then places the primary media at index 1. For example, media at positions [2, 0, 1] with a
     * primary of position 0 become [add, primary, pos1, pos2].
     */
    private fun initPhotoAdapter(user: UserModel?) {
        if ((user?.media?.size ?: 0) > 1)
            user?.media?.sortBy { it.position }

        user?.media?.map {

            // Remote URLs are classified by the mp4 check, while local paths are classified by
            // ImageFileFilter. Anything that the filter rejects is treated as a video.
            if (URLUtil.isValidUrl(it.url)) {
                if (CommunicateUtil.urlIsMp4(it.url)) {
                    it.resourceType = ResourceType.VIDEO
                } else {
                    it.resourceType = ResourceType.PHOTO
                }
            } else {
                if (ImageFileFilter().accept(File(it.url))) {
                    it.resourceType = ResourceType.PHOTO
                } else {
                    it.resourceType = ResourceType.VIDEO
                }
            }

            // The primary media is skipped here so that it can be inserted once at index 1 below.
            if (it.id != user.primaryMedia?.id) {
                photos.add(it)
            }
        }

        if (user?.primaryMedia != null) {
            val primaryMedia = user.primaryMedia!!
            // The primary item is classified only by ImageFileFilter, whether its url is remote or
            // local.
            if (ImageFileFilter().accept(File(primaryMedia.url))) {
                primaryMedia.resourceType = ResourceType.PHOTO
            } else {
                primaryMedia.resourceType = ResourceType.VIDEO
            }
            // The insert at index 1 needs at least one item already in photos. viewIsReady
            // guarantees this by adding the add tile before it calls initPhotoAdapter.
            photos.add(1, primaryMedia)
        }

        view?.initPhotoAdapter(photos)
        checkLabelMainVis()
    }

    /**
     * The restore button is shown only when the billing repository holds purchases and the session
     * is not pro. In every other case it is hidden.
     */
    private fun checkRestorePurchaseButtonStatus() {
        if (billingRepository.actualPurchases.isNotEmpty()
            && !session.isPro)
        {
            Lgi.p("BillingRepository, actualPurchases: ${billingRepository.actualPurchases}")
            view?.showRestorePurchase()
        } else {
            view?.hideRestorePurchase()
        }
    }

}
