/*
 * Lets Room keep a list of media items in one text column as a JSON array; null passes through
 * unchanged.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.telvotra.app.models.InstagramMediaItem

class InstagramMediaConverter {

    @TypeConverter
    fun fromList(list: List<InstagramMediaItem>?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toList(string: String?): List<InstagramMediaItem>? {
        return string?.toInstagramMediaList()
    }

}

/**
 * Gson parses the text into an array of items, which is then copied into a mutable list; an empty
 * JSON array gives an empty list.
 */
fun String.toInstagramMediaList(): List<InstagramMediaItem> {
    val arrayList =
        Gson().fromJson(this, Array<InstagramMediaItem>::class.java)
    return arrayList.toMutableList()
}

/**
 * Writing from a typed array produces a plain JSON array, which the reader above parses back.
 */
fun List<InstagramMediaItem>.toJson(): String = Gson().toJson(this.toTypedArray())
