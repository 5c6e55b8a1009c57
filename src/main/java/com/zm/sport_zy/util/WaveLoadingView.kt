/*
 * Each onDraw paints three layers: a pale disc, then a blue fill clipped to the disc whose top
 * sits progress percent up the view, then the number in the centre. setProgressValue stores any
 * value as given and asks for a redraw.
 */
package com.zm.sport_zy.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** Shows a progress of 0..100 as the water level in a circle. */
class WaveLoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setProgressValue(value: Int) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        val circle = Path().apply { addCircle(width / 2f, height / 2f, radius, Path.Direction.CW) }
        paint.color = Color.parseColor("#E3F2FD")
        canvas.drawPath(circle, paint)
        canvas.save()
        canvas.clipPath(circle)
        paint.color = Color.parseColor("#2196F3")
        // For height 200 and progress 5, the fill starts at y = 200 - 10 = 190, so the bottom 10
        // px are blue.
        canvas.drawRect(0f, height - height * progress / 100f, width.toFloat(), height.toFloat(), paint)
        canvas.restore()
        paint.color = Color.parseColor("#0D47A1")
        paint.textSize = radius / 2
        paint.textAlign = Paint.Align.CENTER
        // Adding a third of the text size lowers the baseline so the digits look vertically
        // centred.
        canvas.drawText("$progress", width / 2f, height / 2f + paint.textSize / 3, paint)
    }
}
