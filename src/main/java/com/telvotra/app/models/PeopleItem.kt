/*
 * Describes a person shown in the app and passes it between components as Gson JSON in an Intent
 * extra under a fixed key. toIntent writes the extra and Intent.toPeoplePhotoModel reads it back.
 */
package com.telvotra.app.models

import android.content.Intent
import com.google.gson.Gson
import java.util.UUID

private const val ITEM_NAME = "peoplePhoto"
class PeopleItem(
    val url: String,
    var isPro: Boolean = true,
    var timeWhenViewed: Long,
    var name: String,
    var surname: String,
    var birthday: Long,
    var edu: String = "University of Washington",
    var work: String = "Product Manager, Microsoft",
    var lastCommunicateTime: Long,
    var lastMessage: String,
    var isLiked: Boolean,
    var matchesStatus: Int,
    val uuid: String = UUID.randomUUID().toString()
) {
    fun toJson() = Gson().toJson(this)

    fun toIntent() = Intent().apply {
        putExtra(ITEM_NAME, this@PeopleItem.toJson())
    }
}
/**
 * Yields null when the extra is absent.
 */
fun Intent.toPeoplePhotoModel() = getStringExtra(ITEM_NAME)?.toPeoplePhotoModel()

fun String.toPeoplePhotoModel() = Gson().fromJson(this, PeopleItem::class.java)
