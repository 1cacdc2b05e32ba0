package com.telvotra.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Counts of what is new since the times sent with the request.
 */
class MenuUpdate {
    @SerializedName("admirersCount")
    @Expose
    var admirersCount: Long? = null

    @SerializedName("matchesWithOppositeMessagesCount")
    @Expose
    var matchesWithOppositeMessagesCount: Long? = null
}
