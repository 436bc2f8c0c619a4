/*
 * Draws round badge bitmaps with centred text, and keeps a click gate shared by every caller in
 * the process. Because the gate lives in an object, disableClicks on one screen blocks debounce
 * everywhere until enableClicks is called.
 */
package app.ui.misc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import by.bertel.taxi2266.client.R

object ImageUtils {

    private var lastClickTime = 0L
    private var clickEnabled = true

    fun createTextBitmap(
        context: Context?,
        sizePx: Int,
        text: String
    ): Bitmap {
        // Square ARGB bitmap; sizePx must be positive or createBitmap throws.
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sizePx / 1.7f //приблизительно размер шрифта,чтобы он был вписан
            color = Color.WHITE
            isFakeBoldText = true
            this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        val textRectBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRectBounds)
        val textWidth = textPaint.measureText(text)
        val textHeight = textRectBounds.height().toFloat()

        // Создаем фон
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // A null context falls back to a black circle.
            color = context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
        }

        val canvas = Canvas(bitmap)
        // Centre and radius use integer division, so sizePx 49 gives centre 24 and radius 24.
        canvas.drawCircle((sizePx / 2).toFloat(), (sizePx / 2).toFloat(), (sizePx / 2).toFloat(), bgPaint)

        // x centres the measured width. y is the baseline, set at the centre plus half the bound
        // height: with sizePx 100 and textHeight 30 the baseline is 65.
        canvas.drawText(
            text,
            (sizePx / 2).toFloat() - textWidth / 2,
            (sizePx / 2).toFloat() + textHeight / 2,
            textPaint
        )
        return bitmap
    }

    fun enableClicks() {
        clickEnabled = true
    }

    fun disableClicks() {
        clickEnabled = false
    }

    /**
     * Runs onClick only while enabled and more than 200 ms after the last accepted click. A
     * negative gap, after the clock moves back, also passes. Dropped calls leave lastClickTime
     * unchanged: after a run at 1000, a call at 1150 is dropped and one at 1201 runs.
     */
    fun debounce(onClick: () -> Unit) {
        if (clickEnabled &&
            (System.currentTimeMillis() - lastClickTime > 200 ||
                    System.currentTimeMillis() - lastClickTime < 0)
        ) {
            lastClickTime = System.currentTimeMillis()
            onClick.invoke()
        }
    }
}
