/*
 * Request body carrying one optional query string, which Gson serializes under the key "query".
 */
package com.telvotra.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QueryRequest {
    @SerializedName("query")
    @Expose
    var query: String? = null
}
