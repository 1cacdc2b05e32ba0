/*
 * Ad card data read from the server: title, description, link and media URL, each nullable.
 */
package com.telvotra.app.models.responses

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdsItem {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("link")
    @Expose
    var link: String? = null

    @SerializedName("mediaUrl")
    @Expose
    var mediaUrl: String? = null

    /**
     * Uses a new default Gson, which omits null fields, so a missing link is left out of the
     * string.
     */
    fun toJson(): String = Gson().toJson(this)
}
