package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A like with a message, paid for by the purchase purchaseId.
 */
class TopSpotRequest {
    @SerializedName("user")
    @Expose
    var user: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null

    @SerializedName("purchaseId")
    @Expose
    var purchaseId: String? = null
}
