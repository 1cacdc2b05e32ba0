/*
 * Reads the user's invitation code and submits a code; the token may be null, but the submitted
 * code may not.
 */
package com.telvotra.app.domain.invites

import com.telvotra.app.models.responses.GetFriendCodeResponse

interface InvitesRepository {
    fun getInvitationCode(token: String?, onSuccess: (GetFriendCodeResponse) -> Unit, onFail: (Throwable) -> Unit)
    fun putInvitationCode(token: String?, code: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
}
