/*
 * Performs the Instagram-related server calls for the signed-in user: authorizing with a code,
 * disconnecting, reading the connection state and fetching a feed. Each method reads the access
 * token from SDSharedPrefs, calls the matching ServerAPI endpoint, subscribes on the IO scheduler,
 * observes on the Android main thread and forwards the result or error to the given callbacks.
 * Every subscription is passed to addDisposable from RepoBase.
 */
package com.telvotra.app.domain.instagram

import android.content.Context
import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.requests.AuthInstaRequest
import com.telvotra.app.models.responses.GetUserInstagramConnectResponse
import com.telvotra.app.models.responses.GetUserInstagramFeddResponse
import com.telvotra.app.models.responses.InstaAuthorizeResponse
import com.telvotra.app.network.ServerAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InstagramRepoImpl(private val context: Context, private val serverAPI: ServerAPI): RepoBase(), InstagramRepo {
    override fun postInstagramAuthorize(code: String, onSuccess: (response: InstaAuthorizeResponse) -> Unit, onFail: (Throwable) -> Unit) {
        // getAccessToken is called on every request rather than being stored in a field.
        val ownToken = SDSharedPrefs.getAccessToken(context)
        val request = AuthInstaRequest()
        // Only code is set on the request, so any other AuthInstaRequest fields keep whatever
        // values its constructor gives them.
        request.code = code
        val d = serverAPI.postInstagramAuthorize(ownToken, request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { onSuccess(it) },
                { onFail(it) }
        )
        addDisposable(d)
    }

    override fun postDisconnectInstagram(onSuccess: (response: InstaAuthorizeResponse) -> Unit, onFail: (Throwable) -> Unit) {
        val ownToken = SDSharedPrefs.getAccessToken(context)
        val d = serverAPI.postDisconnectInstagram(ownToken).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { onSuccess(it) },
                { onFail(it) }
        )
        addDisposable(d)
    }

    override fun getUserInstagramConnect(onSuccess: (response: GetUserInstagramConnectResponse) -> Unit, onFail: (Throwable) -> Unit) {
        val ownToken = SDSharedPrefs.getAccessToken(context)
        val d = serverAPI.getUserInstagramConnect(ownToken).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { onSuccess(it) },
                { onFail(it) }
        )
        addDisposable(d)
    }

    /**
     * id is nullable and is passed to getUserInstaFeed unchanged. As in the other methods of this
     * class, errors go to onFail without being logged.
     */
    override fun getUserInstagramFeed(id: String?, onSuccess: (response: GetUserInstagramFeddResponse) -> Unit, onFail: (Throwable) -> Unit) {
        val ownToken = SDSharedPrefs.getAccessToken(context)
        val d = serverAPI.getUserInstaFeed(ownToken, id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { onSuccess(it) },
                { onFail(it) }
        )
        addDisposable(d)
    }
}
