/*
 * Presenter for the help screen that turns taps from its view into actions: toggling the main
 * drawer, opening the terms or privacy pages, removing the account, logging out and sending a
 * support message. Each network action first checks isOnline, shows progress, and passes success
 * and failure callbacks to a repository. Those callbacks hide progress and then show a dialog or
 * navigate. Account removal and logout both finish by clearing session notifications, logging the
 * session out, starting the login step-one screen and finishing the current activity. detachView
 * disposes the Rx work held by the registration and help repositories.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help

import android.content.Context
import android.view.View
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.get_help.GetHelpRepositoryImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.requests.PutSupportMessageRequest
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.login3.step1.LoginStep1Activity
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.somethingWentWrong
import retrofit2.HttpException
import timber.log.Timber
import java.util.regex.Pattern

/**
 * The injected context supplies strings and shared-preference access; activities used for dialogs
 * and navigation are always read from the view at call time.
 */
class GetHelpPresenterImpl(
    private val context: Context,
    private val registrationRepository: RegistrationRepository,
    private val session: SDSession,
    private val getHelpRepositoryImpl: GetHelpRepositoryImpl,
    private val connectionsRepo: ConnectionsRepo
) : BaseMvpPresenter<GetHelpContract.GetHelpView>(context), GetHelpContract.GetHelpPresenter {

    override fun detachView() {
        super.detachView()

        // Only these two repositories are disposed here; work started through connectionsRepo is
        // not disposed by this method.
        registrationRepository.disposeRx()
        getHelpRepositoryImpl.disposeRx()
    }

    /**
     * Left empty, so attaching the view starts no loading.
     */
    override fun viewIsReady() {

    }

    override fun onClickMenuOnGetHelp() {

        // When the drawer reports closed, the click handler is shown, the help item is selected
        // and the drawer opens; when it reports open, the handler is hidden and the drawer closes.
        // If the view or mainView is null, neither check is true and nothing happens.
        if (view?.mainView?.isDrawerClose() == true) {
            view?.showClickHandler()
            view?.mainView?.selectGetHelp()
            view?.mainView?.openDrawer()
        } else if (view?.mainView?.isDrawerOpen() == true) {
            view?.hideClickHandler()
            view?.mainView?.closeDrawer()
        }

    }

    override fun onClickTerms() {

        view?.mainView?.addFragmentWithAnim(TermsAndPrivacyFragment.newInstanceTerms(), TermsAndPrivacyFragment.tag())
    }

    override fun onClickPrivacy() {

        view?.mainView?.addFragmentWithAnim(TermsAndPrivacyFragment.newInstancePrivacy(), TermsAndPrivacyFragment.tag())
    }

    override fun onClickRemoveAccount() {

        // The dialog appears only when the main view has an activity; its first callback restores
        // full-screen UI and its second performs the removal.
        view?.mainView?.activity?.let { activity ->
            DialogBox.showRemoveAccountDialog(
                activity,
                {
                    // Sets only the fullscreen system UI flag on the window, replacing any other
                    // visibility flags.
                    view?.mainView?.activity?.let { a ->
                        a.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                    }
                })
            {
                // When offline, the connection error dialog is shown and no request is made.
                if (isOnline()) {
                    view?.showProgress(context.getString(R.string.str_loading))
                    // The access token is read from shared preferences when the user confirms, not
                    // when the screen opens.
                    registrationRepository.removeAccount(SDSharedPrefs.getAccessToken(context),
                        {
                            // The active flag, notifications and the session are cleared before
                            // the login screen opens and this activity finishes.
                            SDSharedPrefs.setIsUserActive(context, false)
                            session.clearAllNotifications()
                            session.logout()
                            val intent = LoginStep1Activity.newIntent(activity)
                            activity.startActivity(intent)
                            view?.hideProgress()
                            activity.finish()
                        },
                        { err ->
                            view?.hideProgress()
                            view?.showError("Error 210",
                                err,
                                {
                                    // Only an HttpException with code 401 leads to logout; any
                                    // other failure leaves the user on this screen after the error
                                    // dialog.
                                    if (err is HttpException) {
                                        if (err.code() == 401) {
                                            logout()
                                        }
                                    }
                                })
                        })
                } else {
                    view?.showConnectionErrorDialog()
                }
            }
        }
    }

    override fun onClickLogout() {
        view?.mainView?.activity?.let {
            // Confirmation dialog whose cancel callback does nothing; the second callback performs
            // the logout.
            DialogBox.showErrorDialog(
                it,
                context.getString(R.string.str_logout_title),
                context.getString(R.string.str_logout_text),
                context.getString(R.string.str_cancel),
                context.getString(R.string.str_yes),
                {},
                {
                    if (!isOnline()) {
                        view?.showConnectionErrorDialog()
                        // This label returns from the dialog callback only, not from
                        // onClickLogout.
                        return@showErrorDialog
                    }
                    // Progress is shown before the token check, so each branch below must hide it
                    // again.
                    view?.showProgress(R.string.str_loading)
                    val deviceToken: String? = SDSharedPrefs.getDeviceToken(context)
                    Lgi.p("device token = $deviceToken")
                    // The device token is deleted only when one is stored; without one, logout()
                    // runs directly. Otherwise logout() runs after deleteToken succeeds, or after
                    // it fails with a 401.
                    if (deviceToken.isNullOrEmpty()) {
                        view?.hideProgress()
                        logout()
                        return@showErrorDialog
                    }
                    // Reached only with a non-empty token, because the empty case has already
                    // returned.
                    deviceToken?.let {
                        connectionsRepo.deleteToken(it,
                            {
                                view?.hideProgress()
                                logout()
                            },
                            {
                                view?.hideProgress()
                                // deleteToken failures show an error dialog; logout follows only
                                // when its callback sees a 401 HttpException.
                                view?.showError(
                                    "Error 143",
                                    it,
                                    {
                                        if (it is HttpException) {
                                            if (it.code() == 401) {
                                                logout()
                                            }
                                        }
                                    }
                                )
                                Timber.d("fail deleteToken")
                            })
                    }
                }
            )
        }
    }

    /**
     * Does nothing when the view or its activity is null. Unlike the account-removal path, it
     * leaves the user-active flag in shared preferences unchanged.
     */
    fun logout() {
        view?.let {
            if (it.activity != null) {
                Timber.d("deleteToken success")
                session.clearAllNotifications()
                session.logout()
                val intent = LoginStep1Activity.newIntent(it.activity!!)
                it.activity!!.startActivity(intent)
                it.activity?.finish()
            }
        }
    }

    override fun onClickSend() {
        // A null view or unset feature falls back to the not-set string, which sends the flow into
        // the first validation branch.
        val selectedFeature: String =
            view?.selectedFeature ?: context.getString(R.string.str_edu_not_set)
        // Captured now, so the success callback uses the position as it was at send time.
        val selectedPosition = view?.selectedPosition

        // Validation checks the feature, then the email, then the reason, and stops at the first
        // failure; each dialog's confirm callback scrolls to the top and points the user at the
        // faulty field.
        if (selectedFeature == context.getString(R.string.str_edu_not_set)) {
            view?.activity?.let { activity ->
                // Show validation error dialog
                DialogBox.showErrorDialog(
                    activity,
                    context.getString(R.string.str_validation_error),
                    context.getString(R.string.str_select_reason),
                    null,
                    context.getString(R.string.str_ok),
                    {},
                    {
                        view?.scrollToTop()
                        view?.openSpinner()
                    }
                )
            }
        } else if (view?.email == null || !isEmailValid(view?.email)) { // Check if email is set and valid
            view?.activity?.let { activity ->
                // Show validation error dialog
                DialogBox.showErrorDialog(
                    activity,
                    context.getString(R.string.str_validation_error),
                    context.getString(R.string.str_email_invalid),
                    null,
                    context.getString(R.string.str_ok),
                    {},
                    {
                        view?.scrollToTop()
                        view?.focusToEmail()
                    }
                )
            }
        } else if(view?.reason == null || view?.reason?.isEmpty() == true) {// Check if reason is set
            view?.activity?.let { activity ->
                // Show validation error dialog
                DialogBox.showErrorDialog(
                    activity,
                    context.getString(R.string.str_validation_error),
                    context.getString(R.string.str_issue_invalid),
                    null,
                    context.getString(R.string.str_ok),
                    {},
                    {
                        view?.scrollToTop()
                        view?.focusToReason()
                    }
                )
            }
        } else if (isOnline()) {
            view?.showProgress(context.getString(R.string.str_loading))

            val request = PutSupportMessageRequest()
            // The kind is found by the feature's position in the string array minus one. For
            // example, a feature at array index 3 selects SUPPORT_REASON index 2. The lookup reads
            // view?.selectedFeature again instead of the local value.
            request.kind = JavaConstants.SUPPORT_REASON
                .get(context
                    .resources
                    .getStringArray(R.array.str_array_get_help_related_to).indexOf(view?.selectedFeature) - 1
                )
            request.email = view?.email
            request.body = view?.reason

            getHelpRepositoryImpl.putSupportMessage(
                SDSharedPrefs.getAccessToken(context),
                request,
                {
                    view?.hideProgress()

                    view?.activity?.let { activity ->
                        if (selectedPosition == null || selectedPosition != 5) {
                            DialogBox.showErrorDialog(
                                activity,
                                context.getString(R.string.message_sent),
                                context.getString(R.string.thank_you_for_your_message),
                                null,
                                context.getString(R.string.str_ok),
                                {},
                                {}
                            )
                        } else {
                            DialogBox.showErrorDialog(
                                activity,
                                context.getString(R.string.message_sent),
                                context.getString(R.string.thank_you_for_your_message),
                                null,
                                context.getString(R.string.str_ok),
                                {
                                    CommunicateUtil.showWebPage("https://www.seattle.gov/police/need-help", "", context)
                                },
                                {
                                    CommunicateUtil.showWebPage("https://www.seattle.gov/police/need-help", "", context)
                                }
                            )
                        }
                    }
                },
                { error: Throwable ->
                    view?.hideProgress()
                    // On failure the generic message from somethingWentWrong is shown with the
                    // error.
                    view?.showError("Error 207", error, somethingWentWrong(context))
                }
            )
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    fun isEmailValid(source: String?): Boolean {
        if (source == null || source.isEmpty()) return false

        val expression = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$"
        val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(source)

        return matcher.find()
    }

}
