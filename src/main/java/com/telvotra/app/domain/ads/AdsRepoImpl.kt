/*
 * Fetches ads from the server using the stored access token, running the request on an IO thread
 * and delivering the response or error to the given callbacks on the Android main thread.
 */
package com.telvotra.app.domain.ads

import android.content.Context

import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.AdsResponse
import com.telvotra.app.network.ServerAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdsRepoImpl(private val context: Context, private val serverAPI: ServerAPI) : RepoBase(), AdsRepo {

    override fun getAds(onSuccess: (AdsResponse) -> Unit, onFail: (Throwable) -> Unit) {
        // The token is read once, when getAds is called. subscribeOn applies upstream wherever it
        // is placed, so the call runs on io while both callbacks run on the main thread.
        val disposable = serverAPI.getAds(SDSharedPrefs.getAccessToken(context))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { onSuccess(it) },
                { onFail(it) }
            )
        // The subscription is kept through RepoBase's addDisposable instead of being dropped.
        addDisposable(disposable)
    }
}
