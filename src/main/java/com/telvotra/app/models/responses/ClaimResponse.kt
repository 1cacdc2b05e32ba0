/*
 * Server's answer to a purchase claim: status plus separate subscription and verification
 * statuses, each nullable and null when the reply leaves it out.
 */
package com.telvotra.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * status is CLAIMED when the purchase was granted.
 */
class ClaimResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("subscriptionStatus")
    @Expose
    var subscriptionStatus: String? = null

    @SerializedName("verificationStatus")
    @Expose
    var verificationStatus: String? = null
}
