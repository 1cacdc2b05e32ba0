/*
 * Maps one match entry of the server JSON, including the other user and the last message, and can
 * make an independent copy of itself.
 */
package com.telvotra.app.models.responses

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.UserModel

class MatchRecord {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("isArchived")
    @Expose
    var isArchived: Boolean? = null
    @SerializedName("isFav")
    @Expose
    var isFav: Boolean? = null
    @SerializedName("lastMessage")
    @Expose
    var lastMessage: MessageItem? = null
    @SerializedName("lastMessageStatus")
    @Expose
    var lastMessageStatus: String? = null
    @SerializedName("sortedMatchCursor")
    @Expose
    var sortedMatchCursor: String? = null
    @SerializedName("user")
    @Expose
    var user: UserModel? = null

    // Deep copy through a JSON round trip
    fun clone(): MatchRecord
    {
        // Plain Gson ignores @Expose, so every field Gson serializes, nested lastMessage and user
        // included, becomes a new object, and changes to the copy leave the original alone.
        return Gson().fromJson<MatchRecord>(Gson().toJson(this, MatchRecord::class.java), MatchRecord::class.java)
    }
}
