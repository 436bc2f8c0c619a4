/*
 * A map marker given by a drawable resource id and a position.
 */
package model

import androidx.annotation.DrawableRes

data class Marker(@DrawableRes val icon: Int, val position: GeoPoint)
