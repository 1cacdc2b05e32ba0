package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Makes an uploaded file one of the user's media, at the given position.
 */
class SetFileMediaRequest {
    @SerializedName("fileId")
    @Expose
    var fileId: String? = null

    @SerializedName("position")
    @Expose
    var position: Int? = null
}
