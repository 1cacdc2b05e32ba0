/*
 * Runs the second login step. It sends an SMS verification for the phone passed to the screen and
 * accepts a code that is typed, read from an SMS, or delivered by an event, then signs in to
 * Firebase with the matching phone credential. After sign-in it gets a fresh ID token and trades
 * it with the server for access and refresh tokens through the login repository. It then loads the
 * user and hands the outcome back through the activity's result Intent. The verificationId field
 * is shared state: each callback that yields a non-empty id overwrites it, and onCodeEntered will
 * not sign in until it is set.
 */
package com.telvotra.app.ui.login3.step2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthProvider
import com.telvotra.app.R
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.events.OnSmsCodeIntercept
import com.telvotra.app.ui.login3.BaseLoginPresenter
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.somethingWentWrong
import retrofit2.HttpException

/**
 * Presenter for a LoginStep2Contract.View held by BaseLoginPresenter; the view can be absent, so
 * every async callback re-reads view through safe calls.
 */
class LoginStep2PresenterImpl(
    private val context: Context,
    private val loginRepoImpl: LoginRepoImpl
) : BaseLoginPresenter<LoginStep2Contract.View>(context),
    LoginStep2Contract.Presenter {

    /**
     * An empty string means no verification id has been received yet; only non-empty ids from send
     * or intercept callbacks replace it.
     */
    private var verificationId: String = ""
    /**
     * Handed to the view as its log items when the view becomes ready.
     */
    private val logs = ArrayList<String>()

    override fun viewIsReady() {
        // The send is deferred 250 ms, and the view is re-read when it fires, so a view that
        // detached in the meantime sends no SMS; log items are set at once, before the delayed
        // flow.
        postDelayed(250) { view?.let { continueReadyFlow(it) } }
        view?.setLogItems(logs)
    }

    private fun continueReadyFlow(view: LoginStep2Contract.View) {
        // The phone comes from the launching Intent; with no activity, the !! throws here.
        val phone = view.activity?.intent!!.getStringExtra("com.telvotra.app.ui.login3.step2.LoginStep2Activity.ARG_PHONE")
        // A missing or empty phone shows an error and sends nothing.
        if (phone == null || phone.isNotEmpty() != true) {
            view.showError("Error 196", somethingWentWrong(context) + ". Invalid phone")
        } else {
            // The lambdas handle, in order: an id from sending, an auto-read code with its id, a
            // send error that finishes the activity, and a ready credential that skips code entry.
            loginRepoImpl.sendSms(
                view,
                phone,
                "Error 004",
                { verificationId ->
                    if (verificationId.isNotEmpty()) {
                        // An empty id keeps the previous one; the id is also saved under this
                        // phone so it can be read back later for the same number.
                        this.verificationId = verificationId
                        SDSharedPrefs.saveVerificationId(context, phone, verificationId)
                    }
                    this.view?.hideProgress()
                    this.view?.onCodeSent()
                },
                { code, verificationId ->
                    Lgi.p("send OnSmsCodeIntercept")
                    if (verificationId.isNotEmpty()) {
                        this.verificationId = verificationId
                        SDSharedPrefs.saveVerificationId(context, phone, this.verificationId)
                    }
                    // An auto-read code is shown in the field when it has six characters, then
                    // submitted exactly as a typed code would be.
                    enterSmsCodeInView(code)
                    onCodeEntered(code)
                },
                { err -> this.view?.showError("Error 010", err) { this.view?.activity?.finish() } },
                { credential ->
                    signInByPhone(
                        code = "",
                        verificationId = verificationId ?: SDSharedPrefs.getVerificationId(
                            context, phone
                        ),
                        phoneAuthCredential = credential
                    )
                }
            )
        }
    }

    override fun onCodeEntered(code: String) {
        // Without a verification id no credential can be built, so an error is shown; the online
        // check comes before any network call.
        if (verificationId.isEmpty() || verificationId.isEmpty())
            view?.showError("Error 002", somethingWentWrong(context))
        else if (isOnline())
            signInByPhone(code = code, verificationId = verificationId, phoneAuthCredential = null)
        else view?.showConnectionError()
    }

    override fun onResendCode(phone: String) {
        if (CommunicateUtil.checkConnection(context)) {
            // Unlike the first send, progress is shown before sending, and null is passed where
            // the first flow passes an error handler that finishes the activity.
            view?.showProgress(context.getString(R.string.loading), isFullScreen = false)
            view?.let {
                loginRepoImpl.sendSms(
                    it,
                    phone,
                    "Error 003",
                    { verificationId ->
                        if (verificationId.isNotEmpty()) {
                            this.verificationId = verificationId
                            SDSharedPrefs.saveVerificationId(context, phone, verificationId)
                        }
                        view?.hideProgress()
                        view?.onCodeSent()
                    },
                    { smsCode, verificationId ->
                        if (verificationId.isNotEmpty()) {
                            this.verificationId = verificationId
                            SDSharedPrefs.saveVerificationId(context, phone, verificationId)
                        }
                        enterSmsCodeInView(smsCode)
                        onCodeEntered(smsCode)
                    },
                    null,
                    { credential ->
                        signInByPhone(
                            code = "",
                            verificationId = verificationId ?: SDSharedPrefs.getVerificationId(
                                context, phone
                            ),
                            phoneAuthCredential = credential
                        )
                    })
            }
        } else view?.showConnectionError()
    }

    override fun onHandleSmsByEvent(event: OnSmsCodeIntercept) {
        // An id from the event replaces the current one only if it is non-null and non-empty;
        // unlike the sendSms callbacks, it is not saved to prefs.
        event.verificationId?.let {
            if (it.isEmpty().not())
                this.verificationId = it
        }
        enterSmsCodeInView(event.smsCode)
        onCodeEntered(event.smsCode)
    }

    private fun enterSmsCodeInView(smsCode: String) {
        // Only a six-character code fills the field: "123456" is shown, "12345" is not, though
        // callers submit it either way.
        if (smsCode.length == 6) {
            view?.setSmsCode(smsCode)
        }
    }

    private fun signInByPhone(
        code: String,
        verificationId: String,
        phoneAuthCredential: AuthCredential?
    ) {
        view?.showProgress(context.getString(R.string.loading), isFullScreen = false)
        val firebaseAuth = FirebaseAuth.getInstance()
        val credential =
            phoneAuthCredential ?: PhoneAuthProvider.getCredential(verificationId, code)
        view?.activity?.let {
            // The listener is bound to the activity, and with no activity sign-in is not
            // attempted.
            firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(it) { task ->
                    if (task.isSuccessful) {
                        // getIdToken(true) forces a fresh token. The chain saves it, then calls
                        // the server with it and the stored refresh token, saves the returned
                        // tokens, then loads the user.
                        task.result?.user?.getIdToken(true)?.addOnSuccessListener { result ->
                            SDSharedPrefs.setFirebaseIdToken(context, result.token)
                            loginRepoImpl.authOnServer(
                                result.token,
                                SDSharedPrefs.getRefreshIdToken(context),
                                { accessToken: String?, refreshToken: String? ->
                                    SDSharedPrefs.setAccessToken(context, accessToken)
                                    SDSharedPrefs.setRefreshToken(context, refreshToken)
                                    // The user is fetched with the access token just returned, not
                                    // one read from prefs.
                                    loginRepoImpl.getMe(accessToken,
                                        { userModel ->
                                            view?.hideProgress()
                                            // The result is set only while an activity is still
                                            // attached.
                                            if (view?.activity != null) {
                                                setFinalResult(
                                                    isError = false,
                                                    userModel = userModel
                                                )
                                            }
                                        },
                                        { throwable ->
                                            view?.hideProgress()
                                            // An HttpException keeps the screen open with an
                                            // error; any other throwable finishes with an error
                                            // result.
                                            if (throwable is HttpException) {
                                                view?.showError("Error 005", throwable)
                                            } else {
                                                setFinalResult(
                                                    isError = true,
                                                    errorCode = "Error 009",
                                                    errorText = throwable.message
                                                        ?: somethingWentWrong(context)
                                                )
                                            }
                                        })
                                },
                                { err ->
                                    view?.hideProgress()
                                    // A server auth failure ends the step with an error result
                                    // carrying the exception message or a generic text.
                                    setFinalResult(
                                        isError = true,
                                        errorCode = "Error 011",
                                        errorText = err.message ?: somethingWentWrong(context)
                                    )
                                })
                        }?.addOnFailureListener { err ->
                            Lgi.err(err)
                            view?.hideProgress()
                            // A token failure goes through the same handling as a failed sign-in.
                            catchException(err)
                        }
                    } else {
                        val isInvalidCredentials =
                            task.exception is FirebaseAuthInvalidCredentialsException
                        view?.hideProgress()
                        catchException(task.exception)
                    }
                }
        }
    }

    private fun setFinalResult(
        isError: Boolean,
        userModel: UserModel? = null,
        errorCode: String? = null,
        errorText: String? = null
    ) {
        // The keyboard is hidden first. The result code is always RESULT_OK, with the isError
        // extra telling success from failure; the user goes in as JSON, and only non-null values
        // are added.
        view?.activity?.let { LgiUtils.hideKeyboard(it) }
        val prevResult = Intent()
        prevResult.putExtra("com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_IS_ERROR", isError)
        userModel?.let { prevResult.putExtra("com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_USER_MODEL", it.toJson()) }
        errorCode?.let { prevResult.putExtra("com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_ERROR_CODE", it) }
        errorText?.let { prevResult.putExtra("com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_ERROR_TEXT", it) }
        view?.activity?.setResult(Activity.RESULT_OK, prevResult)
        view?.activity?.finish()
    }

    private fun catchException(exception: Exception?) {
        // Order matters: a countdown of zero shows the expired message even for an invalid code.
        // An invalid code keeps the screen open for retry, and any other error finishes with a
        // result.
        if (view?.getCountSec() == 0) {
            view?.showError(
                "Error 173",
                context.getString(R.string.the_sms_code_has_expired_please_re_send_the_verification_code_to_try_again)
            )
        } else if (exception is FirebaseAuthInvalidCredentialsException) {
            view?.showError("Error 172", context.getString(R.string.invalid_code))
        } else {
            setFinalResult(
                isError = true, errorCode = "Error 008",
                errorText = exception?.message ?: somethingWentWrong(context)
            )
        }
    }

}
