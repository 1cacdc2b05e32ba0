/*
 * Timber tree whose log ignores every call, so nothing is output.
 */
package com.telvotra.app.utils

import timber.log.Timber

class TimberReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // do nothing
    }
}
