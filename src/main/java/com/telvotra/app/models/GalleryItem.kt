/*
 * Moves gallery entries through Gson JSON: a single item rides in an Intent extra under one fixed
 * key, and whole lists travel as JSON arrays.
 */
package com.telvotra.app.models

import android.content.Intent
import com.google.gson.Gson
import java.util.UUID

private const val ITEM_NAME = "galleryItem"

class GalleryItem(
        var createdAt: Long,
        var creator: String,
        var resourceUrl: String,
        var resourceType: ResourceType?,
        var uuid: String = UUID.randomUUID().toString()
) {
    fun toJson() = Gson().toJson(this)

    fun toIntent() = Intent().apply {
        putExtra(ITEM_NAME, this@GalleryItem.toJson())
    }
}

fun String.toGalleryItemsList() = Gson().fromJson(this, Array<GalleryItem>::class.java).toMutableList()

fun List<GalleryItem>.toJson() = Gson().toJson(this.toTypedArray())

/**
 * Returns null when the Intent has no extra under that key, rather than failing.
 */
fun Intent.toGalleryItem() = getStringExtra(ITEM_NAME)?.toGalleryItem()

fun String.toGalleryItem() = Gson().fromJson(this, GalleryItem::class.java)
