package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * kind is TEXT, or FILE with the id of an uploaded file.
 */
class PutMessageToChatRequest {
    @SerializedName("kind")
    @Expose
    var kind: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("fileId")
    @Expose
    var fileId: String? = null
}
