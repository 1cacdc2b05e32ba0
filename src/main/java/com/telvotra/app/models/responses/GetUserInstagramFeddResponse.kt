/*
 * Instagram media items under the data key; null rather than empty when data is absent.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.InstagramMediaItem

class GetUserInstagramFeddResponse {
    @SerializedName("data")
    @Expose
    var data: List<InstagramMediaItem>? = null
}
