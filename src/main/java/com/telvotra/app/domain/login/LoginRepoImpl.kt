/*
 * Runs phone login and user loading. Firebase PhoneAuthProvider verifies the phone number, the
 * resulting credential signs in to Firebase, and the Firebase ID token is exchanged on the server
 * for the app's own access and refresh tokens. A typical path runs
 * registerFirebaseVerifyPhoneNumberCallback or sendSms to get a verification id, then
 * firePhoneAuthCredential, which signs in, forces a fresh ID token and passes it to authOnServer.
 * Server calls run on the io scheduler, deliver results on the Android main thread, and are kept
 * through RepoBase's addDisposable. getMe also writes the user into the shared session and a push
 * preference into shared prefs.
 */
package com.telvotra.app.domain.login

import android.app.Activity
import android.content.Context

import com.github.torindev.lgi_android.Lgi
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.MenuUpdate
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.requests.AuthRequest
import com.telvotra.app.models.responses.GetUserInstagramFeddResponse
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.common.events.OnSmsIntercept
import com.telvotra.app.utils.getPropsForMixpanel
import com.telvotra.app.utils.somethingWentWrong

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * context serves shared-prefs reads and the app object, serverAPI makes every server call, and
 * session is the shared store that getMe fills.
 */
class LoginRepoImpl(
    val context:Context,
    val serverAPI: ServerAPI,
    val appDatabase: AppDatabaseImpl,
    private val session: SDSession
): RepoBase(), LoginRepo{

    /**
     * A credential passed in by the caller, for example from instant verification, is used as is;
     * otherwise one is built from verificationId and the typed code. If activity is null, no
     * callback runs at all.
     */
    override fun firePhoneAuthCredential(
        activity: Activity?,
        code: String,
        verificationId: String,
        refreshToken:String,
        credential: AuthCredential?,
        onGotFirebaseToken: (firebaseToken:String?) -> Unit,
        onSuccess: (token: String?, refreshToken: String?) -> Unit,
        onFail: (e: Exception?) -> Unit)
    {
        val mAuth: FirebaseAuth = FirebaseAuth.getInstance()
        val _credential = credential ?: PhoneAuthProvider
            .getCredential(verificationId, code)

        if (_credential != null && activity != null) {
            // The completion listener is bound to activity, so Firebase drops it if that activity
            // stops before sign-in finishes.
            mAuth.signInWithCredential(_credential)
                .addOnCompleteListener(activity)  { task ->
                    if (task.isSuccessful) {
                        Timber.d("signInWithCredential:success")

                        val user = task.result?.user
                        // If sign-in succeeds but the result has no user, neither onSuccess nor
                        // onFail is called.
                        if (user != null) {
                            // Passing true forces a refresh, so the server gets a newly issued ID
                            // token rather than a cached one.
                            val result: Task<GetTokenResult>? = user.getIdToken(true)
                            // onGotFirebaseToken fires before the server exchange, so callers see
                            // the Firebase token even if authOnServer later fails.
                            result?.addOnSuccessListener{tokenResult ->
                                onGotFirebaseToken(tokenResult.token)
                                // A server auth failure is passed to onFail, wrapped in an
                                // Exception when it is not one already.
                                authOnServer(
                                    tokenResult.token,
                                    refreshToken,
                                    { token, refToken ->
                                        onSuccess(token, refToken)
                                    },
                                    { error -> onFail(error as? Exception ?: Exception(error)) })
                            }
                                ?.addOnFailureListener{err ->
                                    Lgi.err(err)
                                    onFail(err)
                                }
                        }
                    } else {
                        Timber.d("signInWithCredential:failure"+task.exception)
                        val invalidPhoneNumberOrCode = task.exception is FirebaseAuthInvalidCredentialsException
                        // task.exception can be null here, and onFail accepts a nullable
                        // exception.
                        onFail(task.exception)
                    }
                }
        }
    }


    /**
     * Skips Firebase entirely and asks the server for tokens with grant type TEST_NUMBER and the
     * raw phone number.
     */
    override fun authDev(
        phone: String,
        onSuccess: (token: String, refreshToken: String) -> Unit,
        onFail: (e: Throwable) -> Unit
    ) {
        Lgi.p("auth test dev")

        val body = AuthRequest()
        body.grantType = "TEST_NUMBER"
        body.testNumber = phone

        // subscribeOn puts the request on io whatever its position in the chain, while observeOn
        // moves both callbacks to the main thread.
        val disposable = serverAPI.auth(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    Lgi.p("token = ${result.accessToken}")
                    onSuccess(result.accessToken, result.refreshToken)
                },
                { error -> onFail(error) })
        addDisposable(disposable)
    }


    /**
     * Sends the Firebase ID token and the refresh token with grant type FIREBASE_ID_TOKEN. Either
     * may be null and is sent as is. The returned tokens only go to onSuccess; nothing here stores
     * them.
     */
    override fun authOnServer(
        firebaseIdToken: String?,
        refreshToken:String?,
        onSuccess: (token: String?, refreshToken: String?) -> Unit,
        onFail: (e: Throwable) -> Unit
    ) {
        Timber.d("authOnServer")
        val body = AuthRequest()
        body.grantType = "FIREBASE_ID_TOKEN"
        body.firebaseIdToken = firebaseIdToken
        body.refreshToken = refreshToken

        val disposable = serverAPI.auth(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
            { result ->
                onSuccess(result.accessToken, result.refreshToken)
            },
            { error ->
                onFail(error)
                // The stack trace is printed after onFail returns, so it still appears if onFail
                // logs nothing.
                error.printStackTrace()
            })
        addDisposable(disposable)
    }


    /**
     * The access token is read from shared prefs on every call rather than passed in.
     */
    fun getMenuUpdate(
        myAdmirersLastTime: Long,
        myMatchesLastTime: Long,
        onSuccess: (menuUpdate: MenuUpdate) -> Unit,
        onFail: (e: Throwable) -> Unit
    ) {
        val token = SDSharedPrefs.getAccessToken(context)
        // Only the matches timestamp is shifted, by 2: a value of 1000 is sent as 1002, while
        // myAdmirersLastTime goes out unchanged.
        val mMatches  = (myMatchesLastTime + 2)
        val disposable = serverAPI.getMenuUpdates(token, myAdmirersLastTime, mMatches)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { menuUpdate ->
                    onSuccess(menuUpdate)
                },
                { error -> onFail(error) })
        addDisposable(disposable)
    }

    /**
     * Runs after getMe, so the session and Mixpanel updates happen first. Only a user with
     * isInstagram true and a non-empty id triggers the extra feed request, whose data is attached
     * as instagramMedia before onSuccess.
     */
    fun getMeWithInsta(
        token: String?,
        onSuccess: (userModel: UserModel) -> Unit,
        onFail: (e:Throwable)-> Unit)
    {
        getMe(
            token,
            { userModel: UserModel ->
                val umId = userModel.id
                if(
                    userModel.isInstagram == true &&
                    !umId.isNullOrEmpty()) {

                    // The feed call takes its token from shared prefs, not from the token argument
                    // given to getMe.
                    val disposable = serverAPI.getUserInstaFeed(
                        SDSharedPrefs.getAccessToken(context),
                        umId
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            { r: GetUserInstagramFeddResponse ->
                                userModel.instagramMedia = r.data
                                // If the feed request fails, onFail runs instead, even though
                                // getMe already succeeded and updated the session.
                                onSuccess(userModel)
                            },
                            { error -> onFail(error) })

                    addDisposable(disposable)

                } else {
                    onSuccess(userModel)
                }
            },
            onFail)

    }

    /**
     * A plain fetch of another user. Unlike getMe, it touches neither the session nor Mixpanel.
     */
    fun getUserById(
        token: String?,
        userId: String,
        onSuccess: (userModel: UserModel) -> Unit,
        onFail: (e:Throwable)-> Unit)
    {
        val disposable =  serverAPI.getUserById(
            token,
            userId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
            { userModel: UserModel ->
                onSuccess(userModel)
            },
            { error -> onFail(error) })
        Lgi.p("disposable = $disposable")
        addDisposable(disposable)
    }

    fun getMe(
        token: String?,
        onSuccess: (userModel: UserModel) -> Unit,
        onFail: (e:Throwable)-> Unit)
    {
        Timber.d("getMe")

        val disposable = serverAPI.getMe(
            token
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { userModel: UserModel ->
                    val showNewAdmirers = userModel.notifyNewAdmirers ?: true
                    SDSharedPrefs.setShowNewAdmirePush(context, showNewAdmirers)

                    // Identify the user in Mixpanel
                    val umId = userModel.id
                    val propsForMixpanel = userModel.getPropsForMixpanel()
                    // Identification runs only when the id is non-empty and props were built. If
                    // the app has no mixpanel instance, the also block is skipped and nothing is
                    // sent.
                    if (!umId.isNullOrEmpty() && propsForMixpanel != null) {
                        Lgi.p("mp props -> $propsForMixpanel")
                         getApp(context).mixpanel?.also{m->
                            m.identify(umId)
                            // Both the event identity and the people profile are tied to the same
                            // id before the properties are set.
                            m.people.identify(umId)
                            m.people.set(propsForMixpanel)
                        }
                    }

                    // The session is set before onSuccess, so callback code that reads
                    // session.user sees the new user.
                    session.user = userModel
                    onSuccess(userModel)
                },
                { error -> onFail(error) })
        Lgi.p("disposable = $disposable")
        addDisposable(disposable)
    }

    override fun registerFirebaseVerifyPhoneNumberCallback(
        activity: Activity?,
        number: String,
        onCodeSent: (verificationId: String) -> Unit,
        onFail: (e: Throwable) -> Unit)
    {
        val _number = number

        // With no activity, the method returns without calling any callback.
        activity  ?: return


        // vId is captured by the callbacks and filled in by onCodeSent. If auto-verification
        // completes before any code is sent, the event carries null.
        var vId: String? = null
        val mCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Automatic verification is reported through EventBus as OnSmsIntercept rather than
            // through a parameter of this method.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                //valid phone number
                EventBus.getDefault().post(OnSmsIntercept(credential, vId))
            }

            override fun onVerificationFailed(e: FirebaseException) {
                if (e is FirebaseAuthInvalidCredentialsException) {

                } else if (e is FirebaseTooManyRequestsException) {

                }
                // Every failure type reaches onFail, including invalid credentials and too many
                // requests.
                onFail(e)
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                vId = verificationId
                onCodeSent(verificationId)
            }
        }
        // Waits up to 60 seconds for SMS auto-retrieval; the callbacks are scoped to activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            _number,
            60,
            TimeUnit.SECONDS,
            activity,
            mCallbacks
        )
    }


    /**
     * Shows a progress indicator that each of the three verification callbacks hides. Every result
     * callback is optional.
     */
    override fun sendSms(
        view: BaseContract.ActivityView,
        phoneNumber: String,
        errorCode: String,
        onCodeSent: ((verificationId: String) -> Unit)?,
        onSmsReceived: ((code: String, verification_id: String) -> Unit)?,
        onFail: ((e: Throwable) -> Unit)?,
        onInstantVerification: ((credential: PhoneAuthCredential) -> Unit)?
    ) {
        val str_loading = view.activity.getString(R.string.str_loading)
        view.showProgress(str_loading)
        var vId: String? = null
        val mCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                view.hideProgress()

                val codeIncome = credential.smsCode
                Lgi.p("onVerificationCompleted, code = $codeIncome, vId = $vId, onSmsReceived = $onSmsReceived")
                // A completed verification that carries an SMS code goes to onSmsReceived only if
                // a verification id is already known. A credential with no code counts as instant
                // verification. An empty code, a code that arrives before onCodeSent, or a null
                // onSmsReceived leads to no callback.
                if(onSmsReceived!=null && !codeIncome.isNullOrEmpty()  && vId != null) {
                    onSmsReceived(codeIncome, vId!!)
                } else if(codeIncome==null) {
                    onInstantVerification?.invoke(credential)
                }
                //valid phone number
            }

            override fun onVerificationFailed(e: FirebaseException) {
                if (e is FirebaseAuthInvalidCredentialsException) {

                } else if (e is FirebaseTooManyRequestsException) {

                }
                // Show a message and update the UI
                view.hideProgress()
                // Without onFail, the view shows the error under errorCode, with a generic message
                // when the exception has none.
                if (onFail != null) {
                    onFail(e)
                } else {
                    view.showError(errorCode, e, e.message ?: somethingWentWrong(view.activity))
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {

                view.hideProgress()
                // Storing vId here is what lets a later onVerificationCompleted pass it to
                // onSmsReceived.
                vId = verificationId
                onCodeSent?.invoke(verificationId)
            }
        }
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phoneNumber,
            60,
            TimeUnit.SECONDS,
            view.activity,
            mCallbacks
        )
    }
}
