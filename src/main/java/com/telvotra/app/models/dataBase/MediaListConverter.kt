/*
 * Lets Room keep a list of Medium objects in one text column as a JSON array; null passes through
 * unchanged.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.telvotra.app.models.Medium

/**
 * Converters for TypeConverters Room
 */
class MediaListConverter {

    @TypeConverter
    fun fromList(list: List<Medium?>?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toList(string: String?): List<Medium>? {
        return string?.toList()
    }

}

/**
 * Gson parses the text into an array of Medium, which is then copied into a mutable list in the
 * same order.
 */
fun String.toList(): List<Medium> {
    val array = Gson().fromJson(this, Array<Medium>::class.java)
    return array.toMutableList()
}

fun List<Medium?>.toJson(): String = Gson().toJson(this.toTypedArray())
