/*
 * Returns applicationContext cast to App; a different Application class throws.
 */
package com.telvotra.app

import android.content.Context

fun Context.getApp(): App = applicationContext as App
