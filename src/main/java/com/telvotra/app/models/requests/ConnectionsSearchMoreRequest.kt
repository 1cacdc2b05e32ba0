package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Like ConnectionsSearchRequest, plus k, the conditions index of the next page.
 */
class ConnectionsSearchMoreRequest {
    @SerializedName("except")
    @Expose
    var except: ArrayList<String>? = null

    @SerializedName("k")
    @Expose
    var k: Int? = null
}
