package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.UserModel

/**
 * A further batch of profiles: k is the conditions index it was searched with, up to maxConditionsCount.
 */
class ProfileItemsMore {
    @SerializedName("data")
    @Expose
    var data: List<UserModel>? = null

    @SerializedName("k")
    @Expose
    var k: Int? = null

    @SerializedName("maxConditionsCount")
    @Expose
    var maxConditionsCount: Int? = null

    @SerializedName("reachedQuota")
    @Expose
    var reachedQuota: ReachedQuota? = null
}
