/*
 * Converts app points and Android locations to Google Maps LatLng, copying only latitude and
 * longitude.
 */
package util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import model.GeoPoint

fun geoPointToLatLng(point: GeoPoint) = LatLng(point.latitude, point.longitude)

fun locationToLatLng(location: Location) = LatLng(location.latitude, location.longitude)
