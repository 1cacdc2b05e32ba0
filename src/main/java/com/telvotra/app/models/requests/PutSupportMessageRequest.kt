/*
 * Request body for a support message: a kind, an email address and the message body, each
 * nullable.
 */
package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PutSupportMessageRequest {
    @SerializedName("kind")
    @Expose
    var kind: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("body")
    @Expose
    var body: String? = null
}
