package com.telvotra.app.utils

import android.content.Context
import android.content.Intent
import android.view.View

/**
 * The call forms with the receiver as first argument, beside the extensions in Extensions.kt,
 * which the code calls both ways.
 */
fun fadeIn(view: View) = view.fadeIn()

fun clearStack(intent: Intent) = intent.clearStack()

fun setAlphaBackground(view: View, alpha: Int) = view.setAlphaBackground(alpha)

fun growUpView(view: View, duration: Long, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) =
    view.growUpView(duration, onStart, onEnd)

fun growDownView(view: View, duration: Long, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) =
    view.growDownView(duration, onStart, onEnd)

fun toFootInch(value: Int) = value.toFootInch()

fun parseServerTag(context: Context, stringResArray: Int, stringArray: Array<String>, keyWord: String) =
    context.parseServerTag(stringResArray, stringArray, keyWord)
