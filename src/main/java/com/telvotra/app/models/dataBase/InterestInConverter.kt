/*
 * Lets Room keep a sorted string set as a JSON array and rebuild it as a TreeSet.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.google.gson.Gson

import java.util.TreeSet

/**
 * Converters for TypeConverters Room
 */
class InterestInConverter {

    @TypeConverter
    fun fromList(list: TreeSet<String>?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toList(string: String?): TreeSet<String>? {
        return string?.toInterestList()
    }

}

fun String.toInterestList(): TreeSet<String>? {
    val arrayTreeSet =
        Gson().fromJson(this, Array<String>::class.java)
    // Rebuilding into a TreeSet drops duplicates and sorts the strings, so ["b","a","b"] comes
    // back as [a, b]; a null array gives null.
    return arrayTreeSet?.toCollection(TreeSet())
}

fun TreeSet<String>.toJson(): String = Gson().toJson(this.toTypedArray())
