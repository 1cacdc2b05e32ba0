package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The error body the server sends with a failed request, and the plain reply of calls that return no data.
 */
class BaseResponse {
    @SerializedName("errorCode")
    @Expose
    var errorCode: String? = null

    @SerializedName("errorMessage")
    @Expose
    var errorMessage: String? = null
}
