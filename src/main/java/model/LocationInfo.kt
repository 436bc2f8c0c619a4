package model

import android.location.Location
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import by.bertel.taxi2266.client.R

/**
 * The user's location as drawn: an accuracy circle and a dot icon.
 */
data class LocationInfo(
    val location: Location,
    val strokeWidth: Float = 2f,
    @ColorRes val strokeColorRes: Int = R.color.colorAccuracyStroke,
    @ColorRes val fillColorRes: Int = R.color.colorAccuracyFill,
    @DrawableRes val iconRes: Int = R.drawable.map_user_location
)
