/*
 * Turns a ClaimResponse into a success or failure callback for RxJava subscribers.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.responses.ClaimResponse

import io.reactivex.functions.Consumer

class ClaimStatusConsumer<T>(private val onSuccess: () -> Unit, private val onFail: (Exception) -> Unit) : Consumer<ClaimResponse> {
    override fun accept(statusResponse: ClaimResponse) {
        // Only the exact, case-sensitive "CLAIMED" succeeds, and any other status reaches onFail
        // named in the message.
        if (statusResponse.status == "CLAIMED") {
            onSuccess()
        } else {
            onFail(Exception("Status == ${statusResponse.status}"))
        }
    }
}
