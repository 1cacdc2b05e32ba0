package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Counts of all and of filtered admirers, and whether the list sent is the filtered one.
 */
class Info {
    @SerializedName("all")
    @Expose
    var all: Int? = null

    @SerializedName("filtered")
    @Expose
    var filtered: Int? = null

    @SerializedName("isFiltered")
    @Expose
    var isFiltered: Boolean? = null
}
