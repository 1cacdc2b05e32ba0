/*
 * Wraps extension functions as top-level functions that take the receiver as their first
 * parameter. Each one forwards its arguments unchanged and returns the extension's result.
 */
package com.telvotra.app.utils

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

/**
 * The call forms with the receiver as first argument, beside the extensions in Extensions.kt,
 * which the code calls both ways.
 */
fun fadeIn(view: View) = view.fadeIn()

fun clearStack(intent: Intent) = intent.clearStack()

fun setAlphaBackground(view: View, alpha: Int) = view.setAlphaBackground(alpha)

/**
 * The start and end callbacks default to null and are passed through exactly as given.
 */
fun growUpView(view: View, duration: Long, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) =
    view.growUpView(duration, onStart, onEnd)

fun growDownView(view: View, duration: Long, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) =
    view.growDownView(duration, onStart, onEnd)

fun toFootInch(value: Int) = value.toFootInch()

fun parseServerTag(context: Context, stringResArray: Int, stringArray: Array<String>, keyWord: String) =
    context.parseServerTag(stringResArray, stringArray, keyWord)

fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun setImageDrawable(imageView: ImageView, resId: Int) = imageView.setImageDrawable(resId)

/**
 * listener defaults to a no-op, so callers that only need the spinner and the text view may leave
 * it out.
 */
fun setSpinnerAdapter(spinner: Spinner, stringArrayResId: Int, tvContent: TextView, listener: (String) -> Unit = {}) =
    spinner.setSpinnerAdapter(stringArrayResId, tvContent, listener)

/**
 * doOnSelected defaults to a no-op and isCanPerform to null, and both are forwarded as given, with
 * no logic of the wrapper's own.
 */
fun setSpinnerAdapterWithOwner(
    spinnerIn: Spinner,
    array: Int,
    textView: TextView,
    layout: View,
    doOnSelected: (String) -> Unit = {},
    isCanPerform: (() -> Boolean)? = null
) = spinnerIn.setSpinnerAdapterWithOwner(array, textView, layout, doOnSelected, isCanPerform)
