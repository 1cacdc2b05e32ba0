/*
 * Wraps a Kotlin callback as an RxJava Consumer so that getChatMessages can deliver each
 * MessagesResponse to onSuccess.
 */
package com.telvotra.app.domain.chat

import com.telvotra.app.models.responses.MessagesResponse

import io.reactivex.functions.Consumer

class ChatMessagesSuccessConsumer(private val onSuccess: (MessagesResponse) -> Unit) : Consumer<MessagesResponse> {
    override fun accept(messagesResponse: MessagesResponse) {
        onSuccess(messagesResponse)
    }
}
