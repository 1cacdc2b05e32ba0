/*
 * Protected helpers let subclasses read and write single keys. Each helper opens the file named
 * from the package name plus "_preferences" in private mode, so every subclass shares that file.
 * Writes use apply(), which updates the in-memory copy at once and saves to disk in the
 * background, so a read right after a write already sees the new value.
 */
package com.telvotra.app.domain.shared_prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed access to the app's one preferences file. A missing String reads as "".
 */
abstract class BasePreferences {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Passing null removes the key, so getString then returns "".
     */
    protected fun putString(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    protected fun getString(context: Context, key: String): String = prefs(context).getString(key, null) ?: ""

    protected fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    protected fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    protected fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    protected fun getLong(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    protected fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    protected fun getBoolean(context: Context, key: String, defValue: Boolean = false): Boolean =
        prefs(context).getBoolean(key, defValue)

    protected fun removeRecord(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
