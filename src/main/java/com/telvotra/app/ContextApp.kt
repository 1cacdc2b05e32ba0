/*
 * Property form: casts applicationContext to App, else ClassCastException.
 */
package com.telvotra.app

import android.content.Context

val Context.app: App
    get() = applicationContext as App
