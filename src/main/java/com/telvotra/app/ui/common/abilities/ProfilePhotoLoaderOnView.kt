/*
 * Loads a profile photo URL into an ImageView with Glide. Unblurred photos go through the shared
 * glide extension; blurred ones go through a direct Glide request with a blur transformation. Both
 * paths wrap the caller's optional success and failure lambdas in a GlideCallback.Callback, so the
 * caller gets the outcome the same way either way.
 */
package com.telvotra.app.ui.common.abilities

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.telvotra.app.utils.GlideCallback
import com.telvotra.app.utils.glide
import jp.wasabeef.glide.transformations.BlurTransformation

class ProfilePhotoLoaderOnView {

    fun loadPhoto(
        iv_photo: ImageView,
        url: String,
        isBlurred: Boolean,
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null,
    ) {
        // The same side value is passed to the glide extension on the plain path and to the
        // GlideCallback constructor on the blurred path.
        val side = 300

        if (!isBlurred) {
            iv_photo.glide(url, side, object : GlideCallback.Callback {
                override fun onSuccess(dataSource: String) {
                    onSuccess?.invoke()
                }

                override fun onFailure(message: String?) {
                    onFail?.invoke()
                }
            })
        } else {
            // The blur radius is 25, and the single transformation is wrapped in
            // MultiTransformation before bitmapTransform applies it.
            val transformations = MultiTransformation(
                BlurTransformation(25)
            )
            Glide.with(iv_photo.context)
                .load(url)
                .listener(GlideCallback(side, object : GlideCallback.Callback {
                    override fun onSuccess(dataSource: String) {
                        onSuccess?.invoke()
                    }

                    override fun onFailure(message: String?) {
                        onFail?.invoke()
                    }
                }))
                .apply(bitmapTransform(transformations))
                .into(iv_photo)
        }
    }
}
