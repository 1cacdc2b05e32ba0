/*
 * Lets Room keep a string list in one text column as a JSON array; null passes through unchanged.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Converters for TypeConverters Room
 */
class StringListConverter {

    @TypeConverter
    fun fromStringList(list: List<String?>?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toStringList(string: String?): List<String>? {
        return string?.toStringItemsList()
    }

}

fun String.toStringItemsList(): List<String> {
    val arrayString =
        Gson().fromJson(this, Array<String>::class.java)
    return arrayString.toMutableList()
}

/**
 * Serializes the list directly rather than through an array; Gson still writes a JSON array, with
 * null entries written as JSON null.
 */
fun List<String?>.toJson(): String = Gson().toJson(this)
