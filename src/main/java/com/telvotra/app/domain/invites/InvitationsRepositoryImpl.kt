/*
 * Wraps the server's get and put invitation-code calls in RxJava chains and reports each outcome
 * through caller-supplied callbacks. Each chain runs the request on the io scheduler and switches
 * to the Android main thread before either callback fires. On error it prints the stack trace
 * before calling onFail. Every subscription goes to addDisposable from RepoBase.
 */
package com.telvotra.app.domain.invites

import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.requests.PutFriendCodeRequest
import com.telvotra.app.models.responses.GetFriendCodeResponse
import com.telvotra.app.network.ServerAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvitationsRepositoryImpl(val serverAPI: ServerAPI, val session: SDSession) : RepoBase(), InvitesRepository {
    override fun getInvitationCode(token: String?, onSuccess: (GetFriendCodeResponse) -> Unit, onFail: (Throwable) -> Unit) {
        // subscribeOn takes effect wherever it sits in the chain, so the request still starts on
        // io even though it follows observeOn.
        addDisposable(serverAPI.getInvitationCode(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    onSuccess(it)
                }, {
                    it.printStackTrace()
                    onFail(it)
                })
        )
    }

    override fun putInvitationCode(token: String?, code: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit) {
        addDisposable(serverAPI.putInvitationCode(token, PutFriendCodeRequest().apply { setCode(code) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    onSuccess()
                }, {
                    it.printStackTrace()
                    onFail(it)
                })
        )
    }
}
