package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * data.matchId is set when the like made a match; info.likeStatus is FAIL when the like was not
 * allowed (the free likes are used up).
 */
class LikeResponse {
    @SerializedName("data")
    @Expose
    var data: LikeData? = null

    @SerializedName("info")
    @Expose
    var info: LikeInfo? = null

    class LikeData {
        @SerializedName("matchId")
        @Expose
        var matchId: String? = null

        @SerializedName("user")
        @Expose
        var user: LikeUser? = null

        @SerializedName("targetUser")
        @Expose
        var targetUser: LikeUser? = null
    }

    /**
     * haveTopSpot and topSpotMessage tell whether the user came with a top spot message.
     */
    class LikeUser {
        @SerializedName("id")
        @Expose
        var id: String? = null

        @SerializedName("haveTopSpot")
        @Expose
        var haveTopSpot: Boolean? = null

        @SerializedName("topSpotMessage")
        @Expose
        var topSpotMessage: String? = null
    }

    class LikeInfo {
        @SerializedName("likeStatus")
        @Expose
        var likeStatus: String? = null
    }
}
