/*
 * Sizes a VideoView so the video keeps its aspect ratio and covers all the space the parent
 * offers. Scaling only happens once setVideoParams has been called. Until then, or when either
 * video dimension is zero or less, the view takes the plain sizes from its measure specs. The tag
 * only labels log lines.
 */
package com.telvotra.app.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.utils.VideoParams

class ScalableVideoView : VideoView {

    private var videoParams: VideoParams? = null
    private var tag: String = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setVideoParams(vp: VideoParams, tag: String) {
        this.videoParams = vp
        this.tag = tag
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize with a minimum of 0 yields the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        var width = getDefaultSize(0, widthMeasureSpec)
        var height = getDefaultSize(0, heightMeasureSpec)
        videoParams?.let { vp ->
            try {
                if (vp.height > 0 && vp.width > 0) {
                    Lgi.p("112233 >> [$tag] video params: width = ${vp.width}, height = ${vp.height}, is vertical? ${vp.isVertical}, is horizontal? ${vp.isHorizontal}, rotation = ${vp.rotation}")
                    // When isWrongRotation is true, the stored width and height are swapped before
                    // the ratios are taken.
                    val videoHeight = if (!vp.isWrongRotation) vp.height else vp.width
                    val videoWidth = if (!vp.isWrongRotation) vp.width else vp.height
                    val hDiff = height.toFloat() / videoHeight.toFloat()
                    val wDiff = width.toFloat() / videoWidth.toFloat()
                    // Scaling by the larger ratio fills both axes and lets the other axis
                    // overflow. A 1080x1920 view with a 1920x1080 video gives hDiff 1.78 and wDiff
                    // 0.56, so the result is about 3413x1920.
                    if (hDiff > wDiff) {
                        Lgi.p("112233 >> [$tag] hDiff > wDiff")
                        width = (hDiff * videoWidth).toInt()
                        height = (hDiff * videoHeight).toInt()
                    } else {
                        Lgi.p("112233 >> [$tag] hDiff < wDiff")
                        width = (wDiff * videoWidth).toInt()
                        height = (wDiff * videoHeight).toInt()
                    }
                }
            } catch (e: Throwable) {
                Lgi.err(e)
            }
        }
        Lgi.p("112233 >> [$tag] after calc > width = $width; height = $height")
        setMeasuredDimension(width, height)
    }
}
