/*
 * Plain function taking the Context; casts its applicationContext to App.
 */
package com.telvotra.app

import android.content.Context

fun getApp(context: Context): App = context.applicationContext as App
