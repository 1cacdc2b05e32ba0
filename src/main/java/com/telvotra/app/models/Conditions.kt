/*
 * Holds a user's filter choices and is serialised with Gson under the names given in
 * @SerializedName. Every field is null until set, except available, which starts as an empty set.
 * clone copies by a JSON round trip, so the copy gets its own set.
 */
package com.telvotra.app.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.TreeSet

class Conditions {
    /**
     * TreeSet keeps entries sorted and unique; countAndPrepareText looks each one up in
     * JavaConstants.DAYS.
     */
    @SerializedName("available")
    @Expose
    var available: TreeSet<String> = TreeSet<String>()

    @SerializedName("heightFrom")
    @Expose
    var heightFrom: Int? = null

    @SerializedName("heightTo")
    @Expose
    var heightTo: Int? = null

    @SerializedName("lookingFor")
    @Expose
    var lookingFor: String? = null

    @SerializedName("children")
    @Expose
    var children: String? = null

    @SerializedName("educationLevel")
    @Expose
    var educationLevel: String? = null

    @SerializedName("politics")
    @Expose
    var politics: String? = null

    @SerializedName("religion")
    @Expose
    var religion: String? = null

    @SerializedName("ethnicity")
    @Expose
    var ethnicity: String? = null

    @SerializedName("drinking")
    @Expose
    var drinking: String? = null

    @SerializedName("smoking")
    @Expose
    var smoking: String? = null

    @SerializedName("pets")
    @Expose
    var pets: String? = null

    @SerializedName("verifiedOnly")
    @Expose
    var verifiedOnly: Boolean? = null

    /**
     * Gson's default settings leave null fields out of the output.
     */
    fun toJson(): String{
        return Gson().toJson(this)
    }

    /**
     * Serialising and parsing back produces a new TreeSet, so changing the copy leaves the
     * original untouched.
     */
    fun clone(): Conditions {
        return Gson().fromJson<Conditions>(Gson().toJson(this, Conditions::class.java), Conditions::class.java)
    }
}
