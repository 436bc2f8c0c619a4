/*
 * position may be null. By default place wraps that same position, so the two stay equal unless a
 * different Place is passed in.
 */
package model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * A place where the car can pick the user up; place holds the spot a bubble points at.
 */
data class PickupPoint(
    val id: Long,
    val position: GeoPoint?,
    @DrawableRes val iconRes: Int,
    @ColorInt val color: Int? = null,
    val place: Place = Place(position)
) {
    data class Place(val position: GeoPoint?)
}
