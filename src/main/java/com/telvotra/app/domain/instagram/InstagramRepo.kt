/*
 * Declares four Instagram calls, each reporting through a success callback typed to its response
 * or an error callback with the Throwable. Only the feed lookup takes a user id, and that id is
 * nullable, while authorizing takes a non-null code.
 */
package com.telvotra.app.domain.instagram

import com.telvotra.app.models.responses.GetUserInstagramConnectResponse
import com.telvotra.app.models.responses.GetUserInstagramFeddResponse
import com.telvotra.app.models.responses.InstaAuthorizeResponse

/**
 * The signed-in user's Instagram link, and any user's Instagram feed.
 */
interface InstagramRepo {
    fun postInstagramAuthorize(code: String, onSuccess: (response: InstaAuthorizeResponse) -> Unit, onError: (Throwable) -> Unit)
    fun postDisconnectInstagram(onSuccess: (response: InstaAuthorizeResponse) -> Unit, onError: (Throwable) -> Unit)
    fun getUserInstagramConnect(onSuccess: (response: GetUserInstagramConnectResponse) -> Unit, onError: (Throwable) -> Unit)
    fun getUserInstagramFeed(id: String?, onSuccess: (response: GetUserInstagramFeddResponse) -> Unit, onError: (Throwable) -> Unit)
}
