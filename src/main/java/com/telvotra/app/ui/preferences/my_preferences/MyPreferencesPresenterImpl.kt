/*
 * Runs the preferences screen: it fills the view from the session user, keeps an edited model in
 * mUserModel, shows summaries of conditions and areas, and saves through
 * registrationRepository.putMe after checking that a gender is chosen, the device is online and at
 * least one map area is selected. Map polygon taps come back from MapController into
 * checkSectorsAmount, which applies the once-a-day change rule and the six-area cap for users
 * without pro access. Upgrade prompts go through startGetProFlow, which asks for location before
 * billing, and onActivityResult resumes that flow once location is resolved.
 */
package com.telvotra.app.ui.preferences.my_preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polygon
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.preferences.MyPreferencesRepository
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.Conditions
import com.telvotra.app.models.PolygonItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.areaForMap.AreaEntity
import com.telvotra.app.models.countAndPrepareText
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.PresenterBillingAbility
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.login3.step1.LoginStep1Activity
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment
import com.telvotra.app.ui.preferences.my_preferences.parts.MapController
import com.telvotra.app.utils.clearStack
import timber.log.Timber

/**
 * Presenter behind MyPreferencesContract. Several handlers only act when view and its activity are
 * attached, so calls made after the view detaches do nothing.
 */
class MyPreferencesPresenterImpl(
        val context: Context,
        val myPreferencesRepository: MyPreferencesRepository,
        private val registrationRepository: RegistrationRepository,
        val session: SDSession,
        private val billingRepository: BillingRepository) :
        BaseMvpPresenter<MyPreferencesContract.View>(context), MyPreferencesContract.Presenter {

    /**
     * Handles purchase events in onPurchaseEvent, using the same billing repository and session as
     * this presenter.
     */
    private val presenterBillingAbility = PresenterBillingAbility(context, billingRepository, session)

    /**
     * Request code passed to startResolutionForResult in startGetProFlow; onActivityResult matches
     * on this same value to restart the pro flow.
     */
    val requestGPSDialogSub = 9094

    /**
     * Last conditions summary text, written by sendInfoAboutConditions.
     */
    var text = ""

    /**
     * Number of conditions counted by countAndPrepareText, written together with text.
     */
    var countConditions = 0

    override fun viewIsReady() {

        // Billing connections are only started when online. The online check runs again below for
        // loading the user.
        val isOnline = isOnline()
        if (isOnline) {
            billingRepository.startDataSourceConnections()
        }

        // When the screen is opened from the main flow, the done button is hidden and saving goes
        // through onClickDrawer instead of onClickDoneOnPreferences.
        if (view?.isCalledFromMain() == true) {
            view?.hideDoneButton()
        }

        if (isOnline()) {
            // If offline or there is no session user, mUserModel stays null, so the conditions
            // fragment opens empty and its back listener writes nothing.
            session.user?.let { userModel ->
                mUserModel = userModel.clone()
                view?.setInfo(userModel)
                sendInfoAboutConditions(userModel)
                val countAreas = userModel.areas?.size ?: 0
                view?.setInfoAboutAreas(countAreas)
            }
        } else {
            view?.showConnectionErrorDialog()
        }

        // This runs after mUserModel is set, so a conditions screen opened here is prefilled with
        // the user's current conditions.
        view?.getArguments()?.let { arguments ->
            if (arguments.getBoolean("com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment.ARG_OPEN_CONDITIONS")) {
                onClickWhoMeet()
            }
        }
    }

    var mUserModel: UserModel? = null

    /**
     * Returns the session user, not the edited mUserModel.
     */
    override fun getCurrentUserModel(): UserModel? {
        return session.user
    }

    override fun onClickBackOnPrefsView() {
        view?.activity?.onBackPressed()
    }

    /**
     * Closing an open drawer needs no checks. Opening a closed one runs these gates in order: the
     * non-pro limits, gender selection, connectivity, loaded map data, then a selected area. Only
     * after all of them pass does the drawer open and any changes get saved. Each failing gate
     * shows its own dialog and stops, except unloaded map data, which stops with no message.
     */
    override fun onClickDrawer(userModel: UserModel?) {
        view?.activity?.let {
            if (it is MainContract.DrawerOwner) {
                if (it.isDrawerOpen()) {
                    view?.hideClickHandler()
                    it.closeDrawer()
                } else if (it.isDrawerClose()) {
                    // This local count shadows the countConditions field and is taken from the
                    // userModel passed in, not from mUserModel.
                    val countConditions = userModel?.conditions?.let { it1 ->
                        countAndPrepareText(it1, context).count
                    } ?: 0
                    val countAreas = userModel?.areas?.size ?: 0
                    // Example: a user without pro access with 4 conditions, or with 7 areas, gets
                    // the upgrade dialog and the drawer stays closed. Exactly 3 conditions and 6
                    // areas pass this gate.
                    if (!session.isPro && (countConditions > 3 || countAreas > 6)) {
                        view?.activity?.let { act ->
                            DialogBox.showErrorDialog(
                                    act,
                                    getString(R.string.str_subs_expired_title),
                                    getString(R.string.str_subs_expired_error2),
                                    getString(R.string.str_update_preferences),
                                    getString(R.string.str_upgrade_to_pro),
                                    {},
                                    {
                                        startGetProFlow()
                                    },
                                    false,
                                    true,
                                    false
                            )
                        }
                        // Leaves the activity let block, which ends the handler.
                        return@let
                    }
                    // At least one of men, women or non-binary must be selected; otherwise the
                    // view scrolls to the top when the dialog is confirmed.
                    if (view?.isMenSelected() != true
                            && view?.isWomenSelected() != true
                            && view?.isNonBinarySelected() != true) {
                        view?.activity?.let { activity ->
                            DialogBox.showErrorDialog(activity,
                                    activity.getString(R.string.str_validation_error),
                                    activity.getString(R.string.str_pref_valid_error_text),
                                    null,
                                    activity.getString(R.string.str_ok),
                                    {},
                                    {
                                        view?.scrollToTop()
                                    },
                                    false)
                        }
                        return@let
                    }
                    if (isOnline()) {
                        // Comparing with true also covers null, which happens when there is no map
                        // controller yet. In that case nothing happens.
                        if (isDataAboutAreasLoaded() == true) {
                            if (isAreasSelected()) {
                                view?.showClickHandler()
                                // The drawer opens before the save finishes, and the save only
                                // runs when the view reports changed data.
                                it.openDrawer()
                                if (view?.isDataChanged() == true) {
                                    view?.showProgress(context.getString(R.string.loading), false)
                                    view?.setInfo(userModel)

                                    // The previous change date is read before it is stamped to
                                    // now, so failAction can put it back if saving fails.
                                    var areaLastChangeDate: Long? = null
                                    // Compares the edited areas against the session user to decide
                                    // whether the daily area-change timestamp must be updated.
                                    val areaChanged = view?.isAreasChanged(session.user) == true
                                    if (areaChanged) {
                                        session.user?.id?.let { userId ->
                                            areaLastChangeDate = SDSharedPrefs.getAreaLastChangeDateInMillis(context, userId)
                                            SDSharedPrefs.setAreaChangeNow(context, userId)
                                        }
                                    }


                                    // Sends the userModel passed to this handler, not mUserModel.
                                    registrationRepository.putMe(
                                            accessToken = SDSharedPrefs.getAccessToken(context),
                                            userModel = userModel,
                                            successAction = {
                                                view?.hideProgress()
                                            },
                                            failAction = {
                                                // restore the previous change date when saving fails
                                                if (areaChanged) {
                                                    // When no earlier date was captured, nothing is
                                                    // restored and the timestamp set to now stays in
                                                    // place.
                                                    areaLastChangeDate?.let {
                                                        session.user?.id?.let { userId ->
                                                            SDSharedPrefs.setAreaChangeDate(context, userId, it)
                                                        }
                                                    }
                                                }
                                                view?.hideProgress()
                                                view?.showError("Error 015", it)
                                            }
                                    )
                                }
                            } else {
                                view?.showError(context.getString(R.string.str_validation_error), context.getString(R.string.please_select_at_least_one_area_on_map))
                            }
                        }
                    } else {
                        view?.showConnectionErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * The screen type comes from the fragment arguments and may be null when it is missing.
     */
    override fun onClickWhoMeet() {
        val type = view?.getArguments()?.getInt("com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment.ARG_TYPE")
        val fragment = ConditionsFragment.newInstance(type)
        fragment.apply {
            // The listener replaces the conditions on mUserModel and refreshes the summary. If
            // mUserModel is null, the chosen conditions are dropped.
            setBackListener { conditions ->
                mUserModel?.conditions = conditions
                mUserModel?.let {
                    sendInfoAboutConditions(it)
                }
                Timber.d("onClickWhoMeet mUserModel?.conditions ${mUserModel?.conditions?.toJson()}")
            }
            // The fragment is prefilled with the current conditions. Its backListener writes the
            // chosen ones back to mUserModel and refreshes the summary.
            mUserModel?.conditions?.let { conditions ->
                setUserModel(conditions)
            }
        }
        // The conditions screen is added on top with an animation, tagged with
        // ConditionsFragment.tag().
        view?.addFragmentWithAnim(fragment, ConditionsFragment.tag())
    }

    /**
     * Reads the conditions being edited, which can differ from the session user's saved ones.
     */
    override fun getConditions() = mUserModel?.conditions

    /**
     * Recomputes the summary text and count from the model's conditions and pushes both to the
     * view. The resets are overwritten at once by the new result.
     */
    private fun sendInfoAboutConditions(userModel: UserModel) {
        text = ""
        countConditions = 0
        val result = countAndPrepareText(userModel.conditions, context)
        text = result.text
        countConditions = result.count

        view?.setInfoAboutConditions(text, countConditions)
    }


    /**
     * Passes three callbacks: a success handler, an empty second one and an error handler. Nothing
     * happens when no view is attached.
     */
    override fun onPurchaseEvent(event: BillingPurchaseEvent) {
        view?.let {
            presenterBillingAbility.handlePurchaseEvent(event, it, {
                view?.activity?.let { activity ->
                    if (event.sku == "com.telvotra.app.subscription.subscription1") {
                        session.user?.let { user ->
                            user.isPro = true
                        } ?: run {
                            session.isFriendCodeValid = true
                        }
                    }

                    DialogBox.showErrorDialog(activity,
                            context.getString(R.string.str_billing_done_title),
                            context.getString(R.string.str_billing_done_body),
                            null,
                            context.getString(R.string.str_ok),
                            {},
                            {})
                }
            },
                    {}, {
                view?.showError("Error 155", it)
            })
        }
    }

    /**
     * A non-null argument replaces mUserModel, and a null one keeps the current model. The same
     * gender, connectivity and area checks as the drawer path run, but mUserModel is what gets
     * saved.
     */
    override fun onClickDoneOnPreferences(userModel: UserModel?) {
        userModel?.let { mUserModel = userModel }
        if (view?.isMenSelected() != true
                && view?.isWomenSelected() != true
                && view?.isNonBinarySelected() != true) {
            view?.activity?.let { activity ->
                DialogBox.showErrorDialog(activity,
                        activity.getString(R.string.str_validation_error),
                        activity.getString(R.string.str_pref_valid_error_text),
                        null,
                        activity.getString(R.string.str_ok),
                        {},
                        {
                            view?.scrollToTop()
                        },
                        false)
            }
            return
        }

        if (isOnline()) {
            if (isAreasSelected()) {
                view?.showProgress(context.getString(R.string.loading), false)
                view?.setInfo(mUserModel)
                // On success, the user is marked active, the user id is stored and MainActivity
                // starts with the stack cleared. When putMe reports a null user model, the error
                // dialog's dismiss action logs the user out and returns to the login screen.
                registrationRepository.putMe(
                        accessToken = SDSharedPrefs.getAccessToken(this.context),
                        userModel = mUserModel,
                        successAction = { _ ->
                            view?.hideProgress()
                            view?.activity?.let {
                                context.getApp().trackMixpanel("SignUp", null)
                                SDSharedPrefs.setIsUserActive(this.context, true)
                                mUserModel?.id?.let { userId ->
                                    SDSharedPrefs.setUserIdLogged(this.context, userId)
                                }
                                // Falls back to an empty id when no model is held. clearStack
                                // keeps the preferences screen from staying on the back stack.
                                val intent = MainActivity.newIntent(it, mUserModel?.id ?: "", false, 0)
                                intent.clearStack()
                                it.startActivity(intent)
                            }
                        },
                        failAction = { throwable ->
                            view?.hideProgress()
                            view?.showError("Error 016", throwable)
                        },
                        onUserModelNull = {
                            view?.hideProgress()
                            val throwable = getString(R.string.str_error_something_went_wrong) + ". " + getString(R.string.str_error_when_user_null)
                            view?.showError(getString(R.string.str_unexpected_error), Exception(throwable)) {
                                view?.activity?.let {
                                    // Notifications are cleared before logout, then the login
                                    // screen starts and this activity is finished.
                                    session.clearAllNotifications()
                                    session.logout()
                                    it.startActivity(LoginStep1Activity.newIntent(it))
                                    view?.activity?.finish()
                                }
                            }
                        })
            } else {
                view?.showError(context.getString(R.string.str_validation_error), context.getString(R.string.please_select_at_least_one_area_on_map))
            }
        } else {
            view?.showConnectionErrorDialog()
        }
    }


    //region handling clicking on map
    private var mapController: MapController? = null

    /**
     * Handles a tap on a map polygon. It first checks the daily change rule, then the area cap,
     * and only toggles the polygon through okCallback when both allow it.
     */
    override fun checkSectorsAmount(currentSize: Int, polygons: ArrayList<PolygonItem>, selectedPolygon: Polygon, mapController: MapController) {
        val now: Long = System.currentTimeMillis()
        // -1 when there is no session user or id, which skips the daily rule below.
        val areaLastChangeDateInMillis = session.user?.id?.let { userId ->
            SDSharedPrefs.getAreaLastChangeDateInMillis(context, userId)
        } ?: -1

        // Example: the areas were last changed 2 hours ago, which is less than ONE_DAY_MS. For a
        // user with no friend code, isPro false and no reached area quota, the change-limit dialog
        // is shown and the tap is ignored. With no session user, isPro == false is not true, so
        // this rule does not apply.
        if (areaLastChangeDateInMillis > 0
                && now - areaLastChangeDateInMillis < JavaConstants.ONE_DAY_MS
                && !session.isFriendCodeValid
                && session.user?.isPro == false
                && session.userReachedQuota?.areas != true) {
            // show alert that user cannot change areas twice a day
            view?.activity?.let {
                DialogBox.showErrorDialog(it,
                        getString(R.string.str_area_change_limit_reached),
                        getString(R.string.str_area_change_limit_reached_body),
                        getString(R.string.str_cancel),
                        getString(R.string.str_upgrade),
                        {},
                        {
                            startGetProFlow()
                        })
            }
            return
        }

        // True when the tapped polygon is currently unselected, meaning the tap would add an area.
        // A polygon missing from the list stays false.
        var isPolygonSelected = false
        polygons.find { it.polygon?.id == selectedPolygon.id }?.let {
            isPolygonSelected = !it.isSelected
        }

        // Flips the polygon's selection, recolors it, and shows the controller's new selected
        // count.
        val okCallback = {
            polygons.find { it.polygon?.id == selectedPolygon.id }?.let {
                it.isSelected = !it.isSelected
                mapController.checkPolygonColor(it)
            }
            view?.setInfoAboutAreas(mapController.selectedAreaIds.size)
        }
        // Example: with 6 areas already selected, tapping an unselected polygon needs a valid
        // friend code or pro access, otherwise the upgrade dialog is shown. Removing an area, or
        // adding one while fewer than 6 are selected, is always allowed.
        if (currentSize >= 6 && isPolygonSelected) {
            if (session.isFriendCodeValid || session.user?.isPro == true) {
                okCallback()
            } else {
                view?.activity?.let {
                    DialogBox.showErrorDialog(it,
                            getString(R.string.str_area_limit_reached),
                            getString(R.string.str_area_limit_reached_body),
                            getString(R.string.str_cancel),
                            getString(R.string.str_upgrade),
                            {},
                            {
                                startGetProFlow()
                            })
                }
            }
        } else {
            okCallback()
        }
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the location-resolution result is handled, and only RESULT_OK continues into the
        // pro flow.
        when (requestCode) {
            requestGPSDialogSub -> {
                if (resultCode == Activity.RESULT_OK) {
                    startGetProFlow()
                }
            }
        }
    }

    /**
     * Location is requested before billing. On success the billing purchase flow starts for the
     * view. A resolvable failure opens the system dialog with requestGPSDialogSub, and
     * onActivityResult calls this method again when the user accepts.
     */
    private fun startGetProFlow() {
        view?.activity?.let { activity ->
            requestGPS(activity,
                    onSuccess = {
                        view?.let {
                            billingRepository.startGetProFlow(it, false)
                        }
                    },
                    onFail = { exception ->
                        if (exception is ResolvableApiException) {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                exception.startResolutionForResult(activity, requestGPSDialogSub)
                            } catch (sendEx: IntentSender.SendIntentException) {
                                // Ignore the error.
                            }
                        }
                    })
        }
    }

    //region Map
    override fun getInfoAboutAreas() {
        // Does nothing offline, and no error is shown in that case.
        if (isOnline()) {
            myPreferencesRepository.getInfoAboutAreas(
                    onSuccess = { list ->
                        onDrawAreas(list)
                        session.user?.areas?.run {
                            // The count shown comes from the session user's saved areas, not from
                            // the map controller's selection.
                            val size = this.size
                            view?.setInfoAboutAreas(size)
                        }
                        Unit
                    },
                    onFail = {
                        it.message?.let {
                            // Shows the exception message, or a generic text when the exception
                            // has no message.
                            this.view?.showError(context.getString(R.string.alert), it)
                        } ?: run {
                            this.view?.showError(context.getString(R.string.alert), context.getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    override fun removeAllListeners() {
        myPreferencesRepository.removeAllListeners()
    }

    /**
     * Before initMapController has run, this is an empty list.
     */
    override fun getSelectedAreas() = mapController?.selectedAreaIds ?: run {
        ArrayList<String>()
    }

    /**
     * Needs an attached activity. Without one, no controller is created and areas are not loaded.
     * Taps on the map route into checkSectorsAmount with the controller's current selection size.
     */
    override fun initMapController(map: GoogleMap) {
        view?.activity?.let {
            mapController = MapController(map, it) { polygons, polygon ->
                mapController?.let {
                    checkSectorsAmount(it.selectedAreaIds.size, polygons, polygon, it)
                }
            }
            getInfoAboutAreas()
        }
    }

    /**
     * False when there is no controller or when its selection is null or empty.
     */
    private fun isAreasSelected(): Boolean {
        return if (mapController != null
                && mapController?.selectedAreaIds?.isNullOrEmpty() == false) {
            true
        } else {
            false
        }
    }

    /**
     * Once drawing completes, the session user's areas are marked selected, the device location is
     * requested and the map progress is hidden. Selection is applied only after the polygons
     * exist.
     */
    private fun onDrawAreas(list: List<AreaEntity>) {
        mapController?.onDrawAreas(list) {
            mapController?.setSelectedAreas(session.user?.areas)
            mapController?.requestMyLocation()
            view?.hideMapProgress()
        }
    }

    /**
     * Null when there is no map controller, which callers comparing with true treat as not loaded.
     */
    private fun isDataAboutAreasLoaded(): Boolean? {
        return mapController?.isDataAboutAreasLoaded
    }//endregion
}
