/*
 * Three nullable flags, one each for areas, conditions and daily likes; a null flag means the
 * server did not send it.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Which limits kept more profiles from being found.
 */
class ReachedQuota {
    @SerializedName("areas")
    @Expose
    var areas: Boolean? = null

    @SerializedName("conditions")
    @Expose
    var conditions: Boolean? = null

    @SerializedName("dailyLikes")
    @Expose
    var dailyLikes: Boolean? = null
}
