/*
 * Lets Room keep a Conditions object in one text column as Gson JSON; null passes through
 * unchanged in both directions.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.telvotra.app.models.Conditions

/**
 * Converters for TypeConverters Room
 */
class ConditionsConverter {

    @TypeConverter
    fun fromConditions(list: Conditions?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toConditions(string: String?): Conditions? {
        return string?.toConditions()
    }

}

/**
 * Gson maps JSON names to the Conditions properties, so renaming a property loses that value from
 * rows stored earlier.
 */
fun String.toConditions(): Conditions = Gson().fromJson(this, Conditions::class.java)

fun Conditions.toJson(): String = Gson().toJson(this)
