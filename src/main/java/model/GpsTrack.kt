/*
 * A polyline to draw: an ARGB colour int, a stroke width and its points.
 */
package model

import androidx.annotation.ColorInt

data class GpsTrack(@ColorInt val color: Int, val width: Float, val positions: List<GeoPoint>)
