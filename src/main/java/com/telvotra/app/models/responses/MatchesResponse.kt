package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Stores clones, so outside references to either record no longer point into the list.
 */
fun MutableList<MatchRecord>.swap(position1: Int, position2: Int)
{
    val clone1 = with(this[position1]) {
        this.clone()
    }

    val clone2 = with(this[position2]) {
        this.clone()
    }

    this[position2] = clone1
    this[position1] = clone2
}

/**
 * A page of matches; matchesCount is the number of all the user's matches.
 */
class MatchesResponse {
    @SerializedName("data")
    @Expose
    var data: List<MatchRecord>? = null

    @SerializedName("matchesCount")
    @Expose
    var matchesCount: Int? = null
}
