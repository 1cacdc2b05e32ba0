package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's own invitation code, how many friends used it and the free weeks earned.
 */
class GetFriendCodeResponse {
    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("freeWeeksCount")
    @Expose
    var freeWeeksCount: Int? = null

    @SerializedName("usedCount")
    @Expose
    var usedCount: Int? = null
}
