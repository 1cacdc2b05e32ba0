/*
 * Adapts a ClaimResponse lambda to an RxJava Consumer, and every response, whatever its status, is
 * passed on unchanged.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.responses.ClaimResponse

import io.reactivex.functions.Consumer

class ClaimInFlowStatusConsumer<T>(private val onSuccess: (ClaimResponse) -> Unit):
    Consumer<ClaimResponse> {

    override fun accept(statusResponse: ClaimResponse) {
        onSuccess(statusResponse)
    }
}
