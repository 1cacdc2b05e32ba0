/*
 * Turns a Conditions filter into a count of active choices and a comma-separated display label. A
 * height filter counts only when both bounds are set and differ from the 122–229 pair. Each other
 * set field adds the string-array entry found at its position in the matching JavaConstants list
 * plus one.
 */
@file:JvmName("ConditionsKt")

package com.telvotra.app.models

import android.content.Context
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.utils.toFootInch

/**
 * Example: 150 to 229 returns true, 122 to 229 returns false, and any null bound returns false.
 */
fun Conditions.isHeightSelected(): Boolean {
    return when {
        heightFrom == null || heightTo == null -> {
            false
        }
        heightFrom == 122 && heightTo == 229 -> {
            false
        }
        else -> {
            true
        }
    }
}

fun Conditions.countAndPrepareText(context: Context): ConditionsResult {
    var text = ""
    val cards = available.toMutableList()
    var index = 0
    // Each day adds its FULL_DAYS name, found by the short value's position in DAYS; index counts
    // the days, so count starts there.
    cards.forEach {
        text += JavaConstants.FULL_DAYS[JavaConstants.DAYS.indexOf(it)] + ", "
        index++
    }
    var count = index
    if (isHeightSelected()) {
        // For 160 to 180 this appends each bound's toFootInch text, followed by "(160cm)" and
        // "(180cm)".
        text += heightFrom?.toFootInch() + " ("+heightFrom+"cm)" + " - " + heightTo?.toFootInch() + " ("+heightTo+"cm)" + ", "
        count++
    }
    // "OTHER" is skipped and not counted. The +1 means a value at position 0 in LOOKING_FOR reads
    // string-array item 1.
    if (lookingFor != null && lookingFor != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_looking_for)[JavaConstants.LOOKING_FOR.indexOf(lookingFor) + 1] + ", "
        count++
    }
    if (children != null && children != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_children)[JavaConstants.CHILDREN.indexOf(children) + 1] + ", "
        count++
    }
    // Unlike the other fields, educationLevel has no OTHER check, so any non-null value is shown
    // and counted.
    if (educationLevel != null) {
        text += context.resources.getStringArray(R.array.str_array_edu_levels)[JavaConstants.EDUCATION_LEVELS.indexOf(educationLevel) + 1] + ", "
        count++
    }
    if (politics != null && politics != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_politics)[JavaConstants.POLITIC.indexOf(politics) + 1] + ", "
        count++
    }
    if (religion != null && religion != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_religion)[JavaConstants.RELIGION.indexOf(religion) + 1] + ", "
        count++
    }
    if (ethnicity != null && ethnicity != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_ethnicity)[JavaConstants.ETHNICITY.indexOf(ethnicity) + 1] + ", "
        count++
    }
    if (drinking != null && drinking != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_drinking)[JavaConstants.DRINKING.indexOf(drinking) + 1] + ", "
        count++
    }
    if (smoking != null && smoking != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_smoking)[JavaConstants.SMOKING.indexOf(smoking) + 1] + ", "
        count++
    }
    if (pets != null && pets != "OTHER") {
        text += context.resources.getStringArray(R.array.str_array_pets)[JavaConstants.PETS.indexOf(pets) + 1] + ", "
        count++
    }
    // Drops the trailing ", ". With no choices, the result is count 0 and an empty text.
    return if (text.takeLast(2) == ", ") {
        ConditionsResult(count, text.substring(0, text.length - 2))
    } else {
        ConditionsResult(count, text)
    }
}
