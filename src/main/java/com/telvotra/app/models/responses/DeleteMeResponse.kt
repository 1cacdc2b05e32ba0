/*
 * Reply with one nullable status string, null when the server omits it.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteMeResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
