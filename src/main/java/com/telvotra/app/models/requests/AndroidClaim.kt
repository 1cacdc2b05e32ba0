package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A Play purchase handed to the server to be checked and granted.
 */
class AndroidClaim {
    @SerializedName("packageName")
    @Expose
    var packageName: String? = null

    @SerializedName("productId")
    @Expose
    var productId: String? = null

    @SerializedName("purchaseToken")
    @Expose
    var purchaseToken: String? = null
}
