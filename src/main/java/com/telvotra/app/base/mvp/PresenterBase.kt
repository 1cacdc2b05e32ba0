/*
 * Gives presenters Context-backed helpers: running a function after a delay through a Handler,
 * looking up string resources, and an online check that treats any thrown error as offline.
 */
package com.telvotra.app.base.mvp

import android.content.Context
import android.os.Handler

import com.github.torindev.lgi_android.LgiUtils

open class PresenterBase(private val context: Context) {

  fun postDelayed(dur: Long = 100, func: () -> Unit) {
    Handler().postDelayed({
      func()
    }, dur)
  }

  fun getString(res: Int): String {
    return context.getString(res)
  }

  fun isOnline(): Boolean {
    return try {
      LgiUtils.isOnline(context)
    } catch (e: Throwable) {
      false
    }
  }
}
