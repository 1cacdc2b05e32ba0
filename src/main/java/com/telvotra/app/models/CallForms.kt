package com.telvotra.app.models

import android.content.Context

/**
 * The call forms with the receiver as first argument, beside the extensions in ConditionsKt.kt and
 * UserModelKt.kt, which the code calls both ways. Null conditions count as nothing set.
 */
fun countAndPrepareText(conditions: Conditions?, context: Context): ConditionsResult =
    (conditions ?: Conditions()).countAndPrepareText(context)

fun isHeightSelected(conditions: Conditions) = conditions.isHeightSelected()

fun toUserModel(json: String) = json.toUserModel()
