/*
 * Holds the values of a profile update as a mutable object that Gson turns into JSON, each
 * property under the key named in its @SerializedName. Every property starts as null except
 * conditions, so a caller fills in only the values it wants to send. Gson with default settings
 * leaves null properties out of the output. @Expose only has an effect on a Gson instance built to
 * require it.
 */
package com.telvotra.app.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telvotra.app.models.Conditions

class PutMeRequest {
    @SerializedName("ageFrom")
    @Expose
    var ageFrom: Int? = null
    @SerializedName("ageTo")
    @Expose
    var ageTo: Int? = null
    @SerializedName("areas")
    @Expose
    var areas: List<String>? = null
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
    @SerializedName("dob")
    @Expose
    var dob: String? = null
    @SerializedName("drinking")
    @Expose
    var drinking: String? = null
    /**
     * Starts as an empty, non-null list, so callers can add to it directly, and it is written as
     * [] even when nothing is added.
     */
    @SerializedName("conditions")
    @Expose
    var conditions = ArrayList<Conditions>()

    @SerializedName("educationLevel")
    @Expose
    var educationLevel: String? = null
    @SerializedName("ethnicity")
    @Expose
    var ethnicity: String? = null
    @SerializedName("gender")
    @Expose
    var gender: String? = null
    @SerializedName("height")
    @Expose
    var height: Int? = null
    @SerializedName("interestIn")
    @Expose
    var interestIn: List<String>? = null
    @SerializedName("jobTitle")
    @Expose
    var jobTitle: String? = null
    @SerializedName("lookingFor")
    @Expose
    var lookingFor: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("notifyMessages")
    @Expose
    var notifyMessages: String? = null
    /**
     * The only Boolean here; notifyMessages beside it is a String, so the two are sent as
     * different JSON types.
     */
    @SerializedName("notifyReminders")
    @Expose
    var notifyReminders: Boolean? = null
    @SerializedName("pets")
    @Expose
    var pets: String? = null
    @SerializedName("politics")
    @Expose
    var politics: String? = null
    @SerializedName("primaryMediaId")
    @Expose
    var primaryMediaId: String? = null
    @SerializedName("religion")
    @Expose
    var religion: String? = null
    @SerializedName("schoolTitle")
    @Expose
    var schoolTitle: String? = null
    @SerializedName("smoking")
    @Expose
    var smoking: String? = null
    @SerializedName("story")
    @Expose
    var story: String? = null
}
