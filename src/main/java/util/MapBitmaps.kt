/*
 * Builds bitmaps for map markers: density conversion, resource decoding, drawable rasterising, and
 * text bubbles sized to their text.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import by.bertel.taxi2266.client.R
import model.BubbleMarker
import kotlin.math.roundToInt

/**
 * Rounds to whole pixels, so 8dp at density 2.75 gives 22px.
 */
fun dpToPx(resources: Resources, dp: Float): Int =
    (dp * resources.displayMetrics.density).roundToInt()

fun resourceToBitmap(resources: Resources, @DrawableRes resId: Int): Bitmap =
    BitmapFactory.decodeResource(resources, resId)

/**
 * Draws the drawable at the given size, or at its own size where a size is null.
 */
fun drawableToBitmap(drawable: Drawable, width: Int?, height: Int?): Bitmap {
    // Intrinsic sizes are -1 for drawables without one, and createBitmap rejects sizes below 1,
    // hence the floor; sizes that are passed in are used as given.
    val w = width ?: drawable.intrinsicWidth.coerceAtLeast(1)
    val h = height ?: drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    // The drawable draws into its bounds, so the bounds must cover the bitmap before drawing.
    drawable.setBounds(0, 0, w, h)
    drawable.draw(Canvas(bitmap))
    return bitmap
}

/**
 * The bubble's text in dark letters on a light rounded box.
 */
fun createBubbleBitmap(context: Context, bubble: BubbleMarker): Bitmap {
    val resources = context.resources
    val padding = dpToPx(resources, 8f)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dpToPx(resources, 14f).toFloat()
        color = Color.BLACK
    }
    // At density 2, padding is 16px, and text of size 28px that measures 100px gives a 132 by 60
    // bitmap.
    val width = textPaint.measureText(bubble.text).roundToInt() + 2 * padding
    val height = textPaint.textSize.roundToInt() + 2 * padding
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorBubble)
    }
    canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), padding.toFloat(), padding.toFloat(), boxPaint)
    // The baseline sits one descent above the bottom padding, so descenders stay inside the box.
    canvas.drawText(bubble.text, padding.toFloat(), height - padding - textPaint.descent(), textPaint)
    return bitmap
}
