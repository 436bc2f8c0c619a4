/*
 * Converts between Android Location, model GeoPoint and NetworkLocation, keeping latitude first,
 * and turns doubles into money amounts.
 */
package mapping

import android.location.Location
import model.GeoPoint
import network.NetworkLocation
import java.math.BigDecimal
import java.math.RoundingMode

fun Location.toNetworkLocation() = NetworkLocation(latitude, longitude)

fun GeoPoint.toRoutePoint() = NetworkLocation(latitude, longitude)

fun NetworkLocation.toGeoPoint() = GeoPoint(latitude, longitude)

/** A cost with two decimals. */
fun Double.toAmount(): BigDecimal = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP)
