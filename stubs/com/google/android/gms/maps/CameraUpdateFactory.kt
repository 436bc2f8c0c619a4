/*
 * Stand-in for Google Maps' CameraUpdateFactory and CameraUpdate (Google Maps cannot run here): a
 * camera position, a new target, bounds fitted to the map or to a given size less a padding, a
 * target with zoom, zoom in and zoom out.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

class CameraUpdate internal constructor(internal val position: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    fun newLatLng(target: LatLng) = CameraUpdate { CameraPosition(target, it.cameraPosition.zoom) }

    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate {
        // Measures the map when the update is applied and falls back to the display size, where
        // the library throws if the map view has not been laid out yet.
        CameraPosition(bounds.center, fitZoom(bounds, it.visibleWidth() - 2 * padding, it.visibleHeight() - 2 * padding))
    }

    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { CameraPosition(bounds.center, fitZoom(bounds, width - 2 * padding, height - 2 * padding)) }

    fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate { CameraPosition(target, zoom) }

    fun zoomIn() = CameraUpdate { CameraPosition(it.cameraPosition.target, it.cameraPosition.zoom + 1) }

    fun zoomOut() = CameraUpdate { CameraPosition(it.cameraPosition.target, it.cameraPosition.zoom - 1) }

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
