/*
 * Holds one Gson-parsed media entry whose identity is its id alone; swapping list entries inserts
 * deep copies made by a JSON round trip.
 */
package com.telvotra.app.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Medium {
    @SerializedName("thumb1080wUrl")
    @Expose
    var thumb1080wUrl: String? = null

    @SerializedName("position")
    @Expose
    var position: Int? = null

    @SerializedName("thumb1080wBlurUrl")
    @Expose
    var thumb1080wBlurUrl: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null
    /**
     * Still copied by clone, because the plain Gson used there ignores Expose.
     */
    var resourceType: ResourceType? = null
    var type: MediaItemType? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * Null ids hash to 0, and two entries with null ids count as equal.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other is Medium -> other.id == this.id
            else -> false
        }
    }

    fun clone(): Medium {
        val json = Gson().toJson(this, Medium::class.java)
        return Gson().fromJson(json, Medium::class.java)
    }
}

fun MutableList<Medium>.swap(pos1: Int, pos2: Int) {
    // Both copies are taken before either slot is written, so neither read sees a replaced
    // element.
    val med1: Medium = this[pos1].clone()
    val med2: Medium = this[pos2].clone()
    this[pos2] = med1
    this[pos1] = med2
}
