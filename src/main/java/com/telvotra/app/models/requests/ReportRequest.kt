package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * reason is only set for the OTHER kind.
 */
class ReportRequest {
    @SerializedName("kind")
    @Expose
    var kind: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null
}
