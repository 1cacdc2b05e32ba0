/*
 * Holds one chat message as Gson maps it from JSON; each field is bound to the key in its
 * SerializedName annotation and keeps its default when that key is missing.
 */
package com.telvotra.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MessageItem {
    /**
     * This is the only field with a non-null type, and it defaults to an empty string when the key
     * is absent.
     */
    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    /**
     * This is a separate numeric key beside the string createdAt, and neither value is derived
     * from the other here.
     */
    @SerializedName("createdAtMs")
    @Expose
    var createdAtMs: Long? = null

    @SerializedName("matchId")
    @Expose
    var matchId: String? = null

    @SerializedName("senderId")
    @Expose
    var senderId: String? = null

    @SerializedName("kind")
    @Expose
    var kind: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("fileContentType")
    @Expose
    var fileContentType: String? = null

    @SerializedName("fileUrl")
    @Expose
    var fileUrl: String? = null

    @SerializedName("fileThumbUrl")
    @Expose
    var fileThumbUrl: String? = null

    @SerializedName("onlyTextInMatch")
    @Expose
    var onlyTextInMatch: Boolean? = null

    @SerializedName("senderAva")
    @Expose
    var senderAva: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null
}
