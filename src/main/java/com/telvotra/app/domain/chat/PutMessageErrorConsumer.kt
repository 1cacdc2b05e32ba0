/*
 * Forwards an RxJava error from sending a chat message to onFail.
 */
package com.telvotra.app.domain.chat

import io.reactivex.functions.Consumer

class PutMessageErrorConsumer(private val onFail: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        onFail(error)
    }
}
