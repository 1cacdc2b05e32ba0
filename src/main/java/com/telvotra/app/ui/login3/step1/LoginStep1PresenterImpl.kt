/*
 * Runs the first login screen. viewIsReady starts billing connections when online, then either
 * resumes a stored access token through getMe or animates in the phone form. getMe passes the user
 * model to catchUserProfileFromServer on success, and each of its failures falls back to the phone
 * form. A valid number goes to authDev when isTestNumber accepts it, which saves both tokens
 * before calling getMe; any other number goes to LoginStep2Activity. That step's outcome, the
 * picked country and the server change all come back through onActivityResult under
 * LoginStep1Activity's request codes.
 */
package com.telvotra.app.ui.login3.step1

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.telvotra.app.R
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.ui.common.SelectBaseUrlActivity
import com.telvotra.app.ui.countries.CountriesActivity
import com.telvotra.app.ui.login3.BaseLoginPresenter
import com.telvotra.app.ui.login3.step2.LoginStep2Activity
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity
import com.telvotra.app.utils.somethingWentWrong

import retrofit2.HttpException

class LoginStep1PresenterImpl(
    private val context: Context,
    private val loginRepoImpl: LoginRepoImpl,
    private val session: SDSession,
    private val billingRepository: BillingRepository
) : BaseLoginPresenter<LoginStep1Contract.View>(context),
    LoginStep1Contract.Presenter {

    override fun viewIsReady() {
        // Offline, billing is not started, and nothing in this presenter starts it later.
        if (isOnline()) {
            billingRepository.startDataSourceConnections()
        }
        // A saved session goes straight to the step its profile has reached; without one the
        // splash leads to the phone form.
        val accessToken = SDSharedPrefs.getAccessToken(context)
        if (accessToken.isNotEmpty()) {
            getMe(accessToken)
        } else {
            showPhoneForm()
        }
    }

    /**
     * The delayed focus goes through view?. again, since the view may be detached by the time it
     * runs.
     */
    private fun showPhoneForm() {
        view?.startAnim()
        // The form fades in 2800 ms after startAnim, so the phone field is focused after that.
        postDelayed(2800) { view?.requestEnterThePhone() }
    }

    override fun onClickNext() {
        val view = view ?: return
        val countryCode = view.getCountryCode()
        // The mask gives ten digits, e.g. 206-555-0123.
        val digits = view.getRawPhone().filter { it.isDigit() }
        // Validation runs before the network check, so a bad number shows this error even offline.
        // Example: typing 1 206 555 0123 leaves 12065550123, which has eleven digits and is
        // rejected.
        if (countryCode.isEmpty() || digits.length != 10) {
            view.showError(getString(R.string.str_validation_error), somethingWentWrong(context) + ". Invalid phone")
            return
        }
        if (!isOnline()) {
            view.showConnectionError()
            return
        }
        view.hideKeyboard()
        // onActivityResult stores the country code with its + sign, so "+1" and 2065550123 give
        // "+12065550123".
        val phone = countryCode + digits
        if (isTestNumber(countryCode, digits)) {
            authDev(phone)
        } else {
            // With no activity attached, nothing starts; the outcome of step two returns in
            // onActivityResult under STEP2_REQUEST_CODE.
            view.activity?.startActivityForResult(
                LoginStep2Activity.newIntent(context, phone, ""),
                LoginStep1Activity.STEP2_REQUEST_CODE
            )
        }
    }

    /**
     * The server keeps the +1 555-555-01XX block as test numbers, which sign in without an SMS; every
     * other number, 206-555-0123 too, goes the SMS way.
     */
    private fun isTestNumber(countryCode: String, digits: String) =
        countryCode == "+1" && digits.startsWith("55555501")

    /**
     * On success the progress stays up because getMe hides it. On failure it is hidden here, and
     * the phone form is not shown again.
     */
    private fun authDev(phone: String) {
        view?.showProgress(getString(R.string.str_loading))
        loginRepoImpl.authDev(
            phone,
            { accessToken, refreshToken ->
                SDSharedPrefs.setAccessToken(context, accessToken)
                SDSharedPrefs.setRefreshToken(context, refreshToken)
                getMe(accessToken)
            },
            { err ->
                view?.hideProgress()
                view?.showError("Error 012", err)
            })
    }

    /**
     * Both callbacks hide the progress, which also clears the progress that authDev shows.
     */
    private fun getMe(accessToken: String) {
        loginRepoImpl.getMe(accessToken,
            { userModel ->
                view?.hideProgress()
                catchUserProfileFromServer(context, view?.activity, userModel)
            },
            { err ->
                view?.hideProgress()
                // A saved session that the server refuses is dropped, as logout drops it.
                if (err is HttpException && err.code() == 401) session.logout()
                else view?.showError("Error 007", err)
                // This runs after both branches, the 401 logout included, so any failure ends on
                // the phone form.
                showPhoneForm()
            })
    }

    override fun onClickCountry() {
        view?.activity?.startActivityForResult(
            CountriesActivity.newIntent(context),
            LoginStep1Activity.GET_COUNTRY_CODE
        )
    }

    override fun onClickLogo() {
        view?.activity?.startActivityForResult(
            SelectBaseUrlActivity.newIntent(context),
            LoginStep1Activity.CHANGE_API_CODE
        )
    }

    override fun onClickTermsOfService() {
        startTermsAndPrivacy(TermsAndPrivacyActivity.TYPE_TERMS)
    }

    override fun onClickPrivacyPolicy() {
        startTermsAndPrivacy(TermsAndPrivacyActivity.TYPE_PRIVACY)
    }

    private fun startTermsAndPrivacy(type: Int) {
        view?.activity?.startActivity(
            Intent(context, TermsAndPrivacyActivity::class.java)
                .putExtra(TermsAndPrivacyActivity.ARG_CONTENT_TYPE, type)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Anything other than RESULT_OK with data is ignored. An error flag or a missing user
            // model shows the returned code and text, and each falls back to a default when it is
            // absent.
            LoginStep1Activity.STEP2_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK && data != null) {
                val userModel = LoginStep2Activity.getUserModel(data)
                if (!LoginStep2Activity.isError(data) && userModel != null) {
                    catchUserProfileFromServer(context, view?.activity, userModel)
                } else {
                    view?.showError(
                        LoginStep2Activity.getErrorCode(data) ?: "Error 017",
                        LoginStep2Activity.getErrorText(data) ?: somethingWentWrong(context)
                    )
                }
            }
            LoginStep1Activity.GET_COUNTRY_CODE -> if (resultCode == Activity.RESULT_OK && data != null) {
                // The + is added here so that onClickNext can put the digits straight after it;
                // for example, 44 becomes "+44".
                val code = data.getIntExtra("country_code", 0)
                view?.setCountryCode("+$code", "")
                // The flag arrives as a drawable resource id. If the drawable is null, the current
                // flag stays.
                ContextCompat.getDrawable(context, data.getIntExtra("country_flag", 0))?.let {
                    view?.setFlagImage(it)
                }
            }
            // The server setting has been rebuilt; a new activity picks up the new graph.
            LoginStep1Activity.CHANGE_API_CODE -> if (resultCode == Activity.RESULT_OK) {
                view?.activity?.recreate()
            }
        }
    }

    /**
     * The repository's Rx cleanup happens when the view is destroyed.
     */
    override fun onViewDestroy() {
        loginRepoImpl.disposeRx()
    }
}
