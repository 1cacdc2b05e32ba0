/*
 * Access and refresh tokens from an auth reply; both non-null, starting empty until Gson fills
 * them.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthResponse {
    @SerializedName("accessToken")
    @Expose
    var accessToken: String = ""

    @SerializedName("refreshToken")
    @Expose
    var refreshToken: String = ""
}
