/*
 * Lets putMessageToChat deliver the MessageItem the server returns to the caller's onSuccess.
 */
package com.telvotra.app.domain.chat

import com.telvotra.app.models.MessageItem

import io.reactivex.functions.Consumer

class PutMessageSuccessConsumer(private val onSuccess: (MessageItem) -> Unit) : Consumer<MessageItem> {
    override fun accept(messageItem: MessageItem) {
        onSuccess(messageItem)
    }
}
