package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Where the Instagram sign-in page is, and the address it returns to with the code.
 */
class GetUserInstagramConnectResponse {
    @SerializedName("authUrl")
    @Expose
    var authUrl: String? = null

    @SerializedName("redirectUri")
    @Expose
    var redirectUri: String? = null
}
