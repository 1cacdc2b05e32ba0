/*
 * Sends chat messages and fetches chat history through ServerAPI. Each request reads the access
 * token from SDSharedPrefs for this context and runs on the IO scheduler. Results come back on the
 * main thread through consumer classes that call the caller's callbacks. Each subscription is
 * registered with RepoBase through addDisposable.
 */
package com.telvotra.app.domain.chat

import android.content.Context

import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.requests.PutMessageToChatRequest
import com.telvotra.app.models.responses.MessagesResponse
import com.telvotra.app.network.ServerAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ChatRepositoryImpl(
        private val context: Context,
        private val serverAPI: ServerAPI
) : RepoBase(), ChatRepository {
    override fun putMessageToChat(token: String?, matchId: String?, putMessageToChatRequest: PutMessageToChatRequest, onSuccess: (MessageItem) -> Unit, onFail: (Throwable) -> Unit) {
        val disposable: Disposable = serverAPI.putMessageToChat(SDSharedPrefs.getAccessToken(context),matchId,putMessageToChatRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PutMessageSuccessConsumer(onSuccess), PutMessageErrorConsumer(onFail))
        addDisposable(disposable)
    }

    override fun getChatMessages(token: String, matchId: String?, before: String?, onSuccess: (MessagesResponse) -> Unit, onFail: (Throwable) -> Unit) {
        // The two arguments between matchId and before are passed as null.
        val disposable: Disposable = serverAPI.getChatMessages(SDSharedPrefs.getAccessToken(context), matchId, null, null, before)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ChatMessagesSuccessConsumer(onSuccess), ChatMessagesErrorConsumer(onFail))
        addDisposable(disposable)
    }

}
