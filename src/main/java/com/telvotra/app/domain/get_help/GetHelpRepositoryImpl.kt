/*
 * Sends a support message through ServerAPI, running the request on the IO scheduler and
 * delivering the outcome to the caller's callbacks on the Android main thread.
 */
package com.telvotra.app.domain.get_help

import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.models.requests.PutSupportMessageRequest
import com.telvotra.app.network.ServerAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetHelpRepositoryImpl(val serverAPI: ServerAPI): RepoBase(), GetHelpRepository {
    override fun putSupportMessage(token: String?, putSupportMessageRequest: PutSupportMessageRequest, onSuccess: () -> Unit, onFail: (Throwable) -> Unit) {
        val d = serverAPI.putSupportMessage(token, putSupportMessageRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { onSuccess() },
                {
                    // The error's stack trace is printed before the error is passed to onFail.
                    it.printStackTrace()
                    onFail(it)
                }
        )
        addDisposable(d)
    }
}
