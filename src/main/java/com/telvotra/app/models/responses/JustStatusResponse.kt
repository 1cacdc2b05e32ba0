package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * status is SUCCESS when the call did what it was asked.
 */
class JustStatusResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
