package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * grantType is FIREBASE_ID_TOKEN, REFRESH_TOKEN or TEST_NUMBER, and tells which other field counts.
 */
class AuthRequest {
    @SerializedName("grantType")
    @Expose
    var grantType: String? = null

    @SerializedName("firebaseIdToken")
    @Expose
    var firebaseIdToken: String? = null

    @SerializedName("refreshToken")
    @Expose
    var refreshToken: String? = null

    @SerializedName("testNumber")
    @Expose
    var testNumber: String? = null
}
