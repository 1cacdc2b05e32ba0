package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * success is "true" or "1" when it worked.
 */
class InstaAuthorizeResponse {
    @SerializedName("success")
    @Expose
    var success: String? = null
}
