/*
 * Request body registering a notification target: the provider name and the token that provider
 * issued.
 */
package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PutDeviceTokenRequest {
    @SerializedName("notificationProvider")
    @Expose
    var notificationProvider: String? = null

    @SerializedName("notificationToken")
    @Expose
    var notificationToken: String? = null
}
