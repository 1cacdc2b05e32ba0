/*
 * Adapts an onFail lambda to an RxJava Consumer, forwarding each Throwable.
 */
package com.telvotra.app.domain.billing

import io.reactivex.functions.Consumer

class ClaimErrorConsumer<T>(private val onFail: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(error: Throwable) {

        onFail(error)
    }
}
