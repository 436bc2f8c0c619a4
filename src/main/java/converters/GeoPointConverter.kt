/*
 * Makes a new Location with provider "geoPoint" that holds only the point's latitude and
 * longitude.
 */
package converters

import android.location.Location
import model.GeoPoint

object GeoPointConverter {
    fun toLocation(geoPoint: GeoPoint) = Location("geoPoint").apply {
        latitude = geoPoint.latitude
        longitude = geoPoint.longitude
    }
}
