package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.MessageItem

/**
 * onlyText: pictures may not be sent in this chat yet.
 */
class MessagesResponse {
    @SerializedName("data")
    @Expose
    var data: List<MessageItem>? = null

    @SerializedName("onlyText")
    @Expose
    var onlyText: Boolean? = null
}
