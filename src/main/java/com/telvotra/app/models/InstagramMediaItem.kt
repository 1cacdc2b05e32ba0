package com.telvotra.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of a user's Instagram feed; kind is "IMAGE" or "VIDEO".
 */
class InstagramMediaItem {
    @SerializedName("kind")
    @Expose
    var kind: String? = null

    @SerializedName("mediaUrl")
    @Expose
    var mediaUrl: String? = null

    @SerializedName("thumbnailUrl")
    @Expose
    var thumbnailUrl: String? = null
}
