package com.telvotra.app.utils

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

// The helpers of Extensions.kt in the plain-function form that several views call them in
// (a file of their own: the same JVM signatures can't share one file class).
fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun setImageDrawable(imageView: ImageView, resId: Int) = imageView.setImageDrawable(resId)

fun setSpinnerAdapter(spinner: Spinner, stringArrayResId: Int, tvContent: TextView, listener: (String) -> Unit = {}) =
    spinner.setSpinnerAdapter(stringArrayResId, tvContent, listener)

fun setSpinnerAdapterWithOwner(
    spinnerIn: Spinner,
    array: Int,
    textView: TextView,
    layout: View,
    doOnSelected: (String) -> Unit = {},
    isCanPerform: (() -> Boolean)? = null
) = spinnerIn.setSpinnerAdapterWithOwner(array, textView, layout, doOnSelected, isCanPerform)
