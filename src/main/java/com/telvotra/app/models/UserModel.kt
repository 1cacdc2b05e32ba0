/*
 * Carries one user's profile, preference, subscription and media fields as a Gson-mapped bean and
 * moves it between components as JSON. toJson serialises the whole object, and toIntent places
 * that JSON in an Intent extra under "userModel". clone rebuilds an independent copy by
 * serialising and parsing again. The extension functions in UserModelKt read that same extra key
 * back, so the key string and the field names must stay in step across both files.
 */
package com.telvotra.app.models

import android.content.Intent

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.TreeSet

/**
 * Gson builds instances through this implicit no-arg constructor. Any key absent from the JSON
 * therefore leaves the initialiser value in place: for example, id stays "" and conditions keeps a
 * fresh Conditions().
 */
class UserModel {

    @SerializedName("id")
    @Expose
    var id = ""

    @SerializedName("age")
    @Expose
    var age: Int? = null

    @SerializedName("ageFrom")
    @Expose
    var ageFrom: Int? = null

    @SerializedName("ageTo")
    @Expose
    var ageTo: Int? = null

    @SerializedName("areas")
    @Expose
    var areas: List<String>? = null

    @SerializedName("areasChangedAt")
    @Expose
    var areasChangedAt: String? = null

    @SerializedName("availableFull")
    @Expose
    var availableFull: List<String>? = null

    @SerializedName("availablePartial")
    @Expose
    var availablePartial: List<String>? = null

    @SerializedName("children")
    @Expose
    var children: String? = null

    @SerializedName("companyTitle")
    @Expose
    var companyTitle: String? = null

    @SerializedName("conditionsCount")
    @Expose
    var conditionsCount: Int? = null

    @SerializedName("conditionsMatched")
    @Expose
    var conditionsMatched: Int? = null

    @SerializedName("dob")
    @Expose
    var dob: String? = null

    @SerializedName("drinking")
    @Expose
    var drinking: String? = null

    @SerializedName("educationLevel")
    @Expose
    var educationLevel: String? = null

    @SerializedName("errorMessage")
    @Expose
    var errorMessage: String? = null

    @SerializedName("ethnicity")
    @Expose
    var ethnicity: String? = null

    @SerializedName("filteredAdmirers")
    @Expose
    var filteredAdmirers: Boolean? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    @SerializedName("height")
    @Expose
    var height: Int? = null

    @SerializedName("instagramAccessToken")
    @Expose
    var instagramAccessToken: String? = null

    @SerializedName("instagramMedia")
    @Expose
    var instagramMedia: List<InstagramMediaItem>? = null

    /**
     * Because this is declared as a TreeSet, Gson fills a TreeSet, so entries come back sorted and
     * without duplicates. For example, ["b","a","b"] parses to [a, b].
     */
    @SerializedName("interestIn")
    @Expose
    var interestIn: TreeSet<String>? = null

    @SerializedName("isInstagram")
    @Expose
    var isInstagram: Boolean? = null

    @SerializedName("isPro")
    @Expose
    var isPro: Boolean? = null

    @SerializedName("isUsedTrial")
    @Expose
    var isUsedTrial: Boolean? = null

    @SerializedName("isVerified")
    @Expose
    var isVerified: Boolean? = null

    @SerializedName("jobTitle")
    @Expose
    var jobTitle: String? = null

    @SerializedName("likeMessage")
    @Expose
    var likeMessage: String? = null

    @SerializedName("lookingFor")
    @Expose
    var lookingFor: String? = null

    /**
     * Gson fills a MutableList with an ArrayList, so callers can add, remove or reorder entries in
     * place. newMediaPositions behaves the same way.
     */
    @SerializedName("media")
    @Expose
    var media: MutableList<Medium>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("newMediaPositions")
    @Expose
    var newMediaPositions: MutableList<String>? = null

    @SerializedName("notifyMessages")
    @Expose
    var notifyMessages: Boolean? = null

    @SerializedName("notifyNewAdmirers")
    @Expose
    var notifyNewAdmirers: Boolean? = null

    @SerializedName("notifyReminders")
    @Expose
    var notifyReminders: Boolean? = null

    @SerializedName("pets")
    @Expose
    var pets: String? = null

    @SerializedName("politics")
    @Expose
    var politics: String? = null

    @SerializedName("primaryMedia")
    @Expose
    var primaryMedia: Medium? = null

    @SerializedName("primaryMediaId")
    @Expose
    var primaryMediaId: String? = null

    @SerializedName("religion")
    @Expose
    var religion: String? = null

    @SerializedName("reportedTimes")
    @Expose
    var reportedTimes: String? = null

    @SerializedName("schoolTitle")
    @Expose
    var schoolTitle: String? = null

    @SerializedName("smoking")
    @Expose
    var smoking: String? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("story")
    @Expose
    var story: String? = null

    @SerializedName("subscriptionExpiresAt")
    @Expose
    var subscriptionExpiresAt: String? = null

    @SerializedName("subscriptionStartedAt")
    @Expose
    var subscriptionStartedAt: String? = null

    @SerializedName("subscriptionStatus")
    @Expose
    var subscriptionStatus: String? = null

    @SerializedName("topSpot")
    @Expose
    var topSpot: Boolean? = null

    @SerializedName("trialEndsAt")
    @Expose
    var trialEndsAt: String? = null

    @SerializedName("trialStartedAt")
    @Expose
    var trialStartedAt: String? = null

    /**
     * A JSON document that lacks the "conditions" key keeps this new instance, whereas an explicit
     * null in the input still overwrites it.
     */
    @SerializedName("conditions")
    @Expose
    var conditions = Conditions()

    // Deep copy via a JSON round trip
    fun clone(): UserModel =
            Gson().toJson(this, UserModel::class.java).let { cloneStr ->
                Gson().fromJson(cloneStr, UserModel::class.java)
            }

    /**
     * Each call creates a new Gson. With no exclusion strategy it writes every field whose value
     * is non-null, because Gson omits null fields by default.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }

    /**
     * The extra key must match ITEM_NAME in UserModelKt, which Intent.toUserModel reads back. The
     * whole profile travels as a single JSON string.
     */
    fun toIntent(): Intent = Intent().apply {
        this.putExtra("userModel", toJson())
    }
}
