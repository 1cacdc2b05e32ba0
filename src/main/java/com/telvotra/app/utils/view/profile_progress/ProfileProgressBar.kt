package com.telvotra.app.utils.view.profile_progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of maxProgress bars, one per profile page; the bar of the page shown (progress) is solid,
 * the others faint. Light UI draws white bars over a photo, dark UI grey bars over a plain page.
 */
class ProfileProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var maxProgress = 0
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.WHITE
    private val gap = 4 * resources.displayMetrics.density

    fun setMaxProgress(max: Int) {
        maxProgress = max
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    fun setLightUi() {
        color = Color.WHITE
        invalidate()
    }

    fun setDarkUi() {
        color = Color.DKGRAY
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maxProgress <= 0) return
        val barWidth = (width - gap * (maxProgress - 1)) / maxProgress
        val radius = height / 2f
        for (i in 0 until maxProgress) {
            paint.color = color
            paint.alpha = if (i == progress) 255 else 90
            val left = i * (barWidth + gap)
            canvas.drawRoundRect(left, 0f, left + barWidth, height.toFloat(), radius, radius, paint)
        }
    }
}
