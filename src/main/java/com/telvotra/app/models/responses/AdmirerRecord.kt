package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.UserModel

/**
 * A user who liked me; createdAt is the server time of the like, and id the paging cursor.
 */
class AdmirerRecord {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("user")
    @Expose
    var user: UserModel? = null
}
