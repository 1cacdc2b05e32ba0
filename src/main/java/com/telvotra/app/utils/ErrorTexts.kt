package com.telvotra.app.utils

import android.content.Context

/**
 * The call form with the context as argument, beside Context.somethingWentWrong() and
 * Context.unexpectedError() in Extensions.kt, which the code calls both ways.
 */
fun somethingWentWrong(context: Context): String = context.somethingWentWrong()

fun unexpectedError(context: Context): String = context.unexpectedError()
