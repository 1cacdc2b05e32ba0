/*
 * Unlike ProfileItemsMore it has no conditions index, only the profiles under data and the quota
 * flags; each is null when absent.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.UserModel

/**
 * A batch of profiles to swipe.
 */
class ProfileItems {
    @SerializedName("data")
    @Expose
    var data: List<UserModel>? = null

    @SerializedName("reachedQuota")
    @Expose
    var reachedQuota: ReachedQuota? = null
}
