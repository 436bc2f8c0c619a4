package model

import android.graphics.Bitmap

/**
 * A marker drawn from a bitmap: key tells markers apart, the anchor is a fraction of the bitmap.
 */
data class CarInfo(
    val icon: Bitmap,
    val key: String,
    val position: GeoPoint,
    val bearing: Double = 0.0,
    val anchorX: Float = 0.5f,
    val anchorY: Float = 0.5f
)
