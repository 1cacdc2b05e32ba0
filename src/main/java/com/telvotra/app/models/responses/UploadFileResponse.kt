package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The id of the uploaded file.
 */
class UploadFileResponse {
    @SerializedName("id")
    @Expose
    var id: String? = null
}
