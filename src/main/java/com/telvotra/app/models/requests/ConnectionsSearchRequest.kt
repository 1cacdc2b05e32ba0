package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Ids of the profiles the app still holds, so the server leaves them out.
 */
class ConnectionsSearchRequest {
    @SerializedName("except")
    @Expose
    var except: ArrayList<String>? = null
}
