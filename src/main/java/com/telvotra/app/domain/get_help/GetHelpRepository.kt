/*
 * Sends a support message under a nullable token; success carries no value, and a failure passes
 * the Throwable.
 */
package com.telvotra.app.domain.get_help

import com.telvotra.app.models.requests.PutSupportMessageRequest

interface GetHelpRepository {
    fun putSupportMessage(token: String?, putSupportMessageRequest: PutSupportMessageRequest, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
}
