/*
 * A page of admirer records under data, with counts and the filtered flag under info.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyAdmirersResponse {
    @SerializedName("data")
    @Expose
    var data: List<AdmirerRecord>? = null

    @SerializedName("info")
    @Expose
    var info: Info? = null
}
