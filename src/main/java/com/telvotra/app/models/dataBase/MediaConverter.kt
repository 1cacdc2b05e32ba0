/*
 * Lets Room keep one Medium object in a text column as Gson JSON; null passes through unchanged in
 * both directions.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.telvotra.app.models.Medium

/**
 * Converters for TypeConverters Room
 */
class MediaConverter {

    @TypeConverter
    fun fromMedia(list: Medium?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toMedia(string: String?): Medium? {
        return string?.toMedia()
    }

}

fun String.toMedia(): Medium = Gson().fromJson(this, Medium::class.java)

fun Medium.toJson(): String = Gson().toJson(this)
