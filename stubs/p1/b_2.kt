/*
 * Stand-in for Google Maps' CameraUpdateFactory and CameraUpdate (Google Maps cannot run here),
 * under the names the app calls: a camera position, a new target, bounds fitted to the map or to a
 * given size, a target with zoom, zoom in (f) and zoom out (g).
 */
package p1

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

class CameraUpdate internal constructor(internal val position: (c_2) -> CameraPosition)

object b_2 {
    fun a(position: CameraPosition) = CameraUpdate { position }

    fun b(target: LatLng) = CameraUpdate { CameraPosition(target, it.g().b) }

    fun c(bounds: LatLngBounds) = CameraUpdate { CameraPosition(bounds.center, fitZoom(bounds, it.visibleWidth(), it.visibleHeight())) }

    fun d(bounds: LatLngBounds, width: Int, height: Int) = CameraUpdate { CameraPosition(bounds.center, fitZoom(bounds, width, height)) }

    fun e(target: LatLng, zoom: Float) = CameraUpdate { CameraPosition(target, zoom) }

    fun f() = CameraUpdate { CameraPosition(it.g().target, it.g().b + 1) }

    fun g() = CameraUpdate { CameraPosition(it.g().target, it.g().b - 1) }

    /** The largest zoom at which the bounds fit in width x height pixels (Web Mercator, 256 px world at zoom 0). */
    private fun fitZoom(bounds: LatLngBounds, width: Int, height: Int): Float {
        val spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0 * TILE
        val spanY = (mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude)) * TILE
        return min(log2(width / spanX), log2(height / spanY)).toFloat()
    }

    internal fun mercatorY(latitude: Double): Double {
        val rad = Math.toRadians(latitude)
        return (1 - ln(tan(rad) + 1 / Math.cos(rad)) / PI) / 2
    }

    internal const val TILE = 256.0
}
