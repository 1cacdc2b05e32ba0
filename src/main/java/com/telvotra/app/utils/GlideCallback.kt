package com.telvotra.app.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Tells callback how a Glide load ended and lets Glide go on to show the picture. fadeDuration is
 * the callers' fade time in ms; the request's own transition does the fading.
 */
class GlideCallback(fadeDuration: Int?, private val callback: Callback?) : RequestListener<Drawable> {

    interface Callback {
        /**
         * dataSource: where Glide took the picture from, e.g. "REMOTE" or "MEMORY_CACHE".
         */
        fun onSuccess(dataSource: String)
        fun onFailure(message: String?)
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        callback?.onFailure(e?.message)
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        callback?.onSuccess(dataSource?.name ?: "")
        return false
    }
}
