/*
 * Sends the user's account and media requests to the server and passes each outcome back through
 * success and failure callbacks. File uploads go through AndroidNetworking as a multipart request
 * to a URL whose base is read from shared preferences. The other calls use Rx Observables from
 * ServerAPI. Their work runs on the io scheduler, their callbacks run on the Android main thread,
 * and their subscriptions are handed to RepoBase through addDisposable. putMe also updates shared
 * preferences, the session user and the app's analytics identity before it reports success.
 */
package com.telvotra.app.domain.registration

import android.content.Context

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.getApp
import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.requests.SetFileMediaRequest
import com.telvotra.app.models.responses.UploadFileResponse
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.utils.getPropsForMixpanel
import com.telvotra.app.utils.somethingWentWrong

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

class RegistrationRepository(
        val serverAPI: ServerAPI,
        val session: SDSession,
        val context: Context
) : RepoBase(), Registration {

    override fun uploadMedia(token: String?,
                             file: File,
                             fileType: String,
                             onSuccess: (fileId: String) -> Unit,
                             onFail: (error: Throwable) -> Unit
    ) {

        // The base URL is read from SDSharedPrefs on every call, so a server change stored there
        // applies to the next upload.
        val uploadRequest = AndroidNetworking
                .upload("${SDSharedPrefs.getServerAPI(context)}/api/v1/files/upload")
                .apply {
                    setPriority(Priority.HIGH)
                    addHeaders("Authorization", token)
                    addMultipartParameter("purpose", fileType)
                    // The request carries both a text part and a file part named "file". The text
                    // value is "file-" followed by a random double, for example "file-0.7312".
                    addMultipartParameter("file", "file-${Math.random()}")
                    addMultipartFile("file", file)
                }.build()

        uploadRequest.getAsObject(UploadFileResponse::class.java, object: ParsedRequestListener<UploadFileResponse> {
            override fun onResponse(response: UploadFileResponse?) {
                Timber.d("onResponse")
                // A null parsed response reaches neither onSuccess nor onFail, so the caller gets
                // no callback at all.
                response?.let {
                    if (it.id != null) {
                        onSuccess(it.id!!)
                    } else {
                        onFail(Throwable("Cant find file ID"))
                    }
                }
            }

            override fun onError(anError: ANError?) {
                Timber.d("onError message ${anError?.message}")
                // If the error or its message is null, a generic localized message is used
                // instead.
                val message = anError?.message ?: context.somethingWentWrong()
                onFail(Throwable(message))
            }
        })


        val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        val okHttpClient = OkHttpClient().newBuilder()
                .addInterceptor(logging)
                .build()
    }

    override fun setFileLikeMedia(token: String?,
                                  fileId: String?,
                                  position: Int?,
                                  onSuccess: () -> Unit,
                                  onFail: (error: Throwable) -> Unit
    ) {
        // The body carries only the file id and its position. Both are passed as given, including
        // nulls.
        val setLogoRequest = SetFileMediaRequest()
                .apply {
                    this.fileId = fileId
                    this.position = position
                }

        // The response body is not used, so onSuccess takes no arguments.
        val setLogoDispose = serverAPI.setFileLikeMedia(token, setLogoRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    onSuccess()
                }, { error ->
                    error.printStackTrace()
                    onFail(error)
                })

        addDisposable(setLogoDispose)
    }

    override fun deleteFileLikeMedia(token: String?,
                                     fileId: String?,
                                     onSuccess: () -> Unit,
                                     onFail: (error: Throwable) -> Unit
    ) {
        // The file id goes straight into the service call with no local check.
        val deleteFileRequest = serverAPI.deleteFileLikeMedia(token, fileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    onSuccess()
                }, { error ->
                    error.printStackTrace()
                    onFail(error)
                })

        addDisposable(deleteFileRequest)
    }

    /**
     * Only successAction receives the updated user returned by the server. When userModel is null,
     * exactly one of onUserModelNull or failAction is called, and no request is made.
     */
    fun putMe(accessToken: String?,
              userModel: UserModel?,
              successAction: (updatedUser: UserModel) -> Unit,
              failAction: (error: Throwable) -> Unit,
              onUserModelNull: (() -> Unit)? = null
    ) {
        // A null userModel never reaches the server. The optional onUserModelNull handler takes
        // precedence over failAction.
        if (userModel == null) {
            if (onUserModelNull != null) {
                onUserModelNull()
            } else {
                failAction(Exception("userModel == null"))
            }
            return
        }

        val updateUserRequest = serverAPI.putMe(accessToken, userModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    val showPush = result.notifyNewAdmirers ?: true
                    SDSharedPrefs.setShowNewAdmirePush(context, showPush)
                    // The session user is replaced with the server's copy, not with the model that
                    // was sent.
                    session.user = result
                    // The analytics id comes from the model that was sent, not from the response.
                    val userId = userModel.id
                    // Analytics identify and profile properties are set only when
                    // getPropsForMixpanel returns non-null. The update itself counts as successful
                    // either way.
                    userModel.getPropsForMixpanel()?.let {
                        Lgi.p("mp props -> $it")
                        getApp(context).mixpanel?.apply {
                            identify(userId)
                            people.identify(userId)
                            people.set(it)
                        }
                    }
                    // By this point, preferences and the session already hold the new values, so
                    // the success handler sees an updated state.
                    successAction(result)
                }, { error ->
                    error.printStackTrace()
                    failAction(error)
                })

        addDisposable(updateUserRequest)
    }

    override fun removeAccount( token: String?,
                                onSuccess: () -> Unit,
                                onFail: (error: Throwable) -> Unit
    ) {
        val request = serverAPI.deleteMe(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response?.status == "SUCCESS") {
                        onSuccess()
                    } else {
                        onFail(Throwable(context.somethingWentWrong()))
                    }
                }, { error ->
                    error.printStackTrace()
                    onFail(error)
                })

        addDisposable(request)
    }
}
