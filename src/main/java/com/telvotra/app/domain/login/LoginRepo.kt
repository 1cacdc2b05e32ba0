/*
 * Declares the phone-login contract: starting phone-number verification, signing in with a code or
 * credential, exchanging a Firebase ID token with the server, a development login by phone, and
 * SMS sending through a view. Every result arrives only through callbacks, so threading is left to
 * implementations.
 */
package com.telvotra.app.domain.login

import android.app.Activity

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.PhoneAuthCredential
import com.telvotra.app.base.mvp.BaseContract

interface LoginRepo : BaseContract.BaseRepo {

    fun firePhoneAuthCredential(
        activity: Activity?,
        code: String,
        verificationId: String,
        refreshToken: String,
        credential: AuthCredential?,
        onGotFirebaseToken: (String?) -> Unit,
        onSuccess: (String?, String?) -> Unit,
        onFail: (Exception?) -> Unit)

    fun authOnServer(firebaseIdToken: String?, refreshToken: String?, onSuccess: (String?, String?) -> Unit, onFail: (Throwable) -> Unit)

    fun registerFirebaseVerifyPhoneNumberCallback(
        activity: Activity?,
        number: String,
        onCodeSent: (String) -> Unit,
        onFail: (Throwable) -> Unit)

    fun authDev(phone: String, onSuccess: (String, String) -> Unit, onFail: (Throwable) -> Unit)

    /**
     * All four callbacks default to null, so a caller passes only the ones it handles;
     * onSmsReceived gets two strings.
     */
    fun sendSms(view: BaseContract.ActivityView, phoneNumber: String, errorCode: String,
                onCodeSent: ((String) -> Unit)? = null,
                onSmsReceived: ((String, String) -> Unit)? = null,
                onFail: ((Throwable) -> Unit)? = null,
                onInstantVerification: ((PhoneAuthCredential) -> Unit)? = null)
}
