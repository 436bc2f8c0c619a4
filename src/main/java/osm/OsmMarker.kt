/*
 * Animates a marker: moveTo fixes both ends, then each progress value places the marker between
 * them.
 */
package osm

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * An osmdroid marker that slides from where it stands to target as the progress goes 0 to 1.
 */
class OsmMarker(mapView: MapView) : Marker(mapView) {
    private var start: GeoPoint? = null
    private var target: GeoPoint? = null

    fun moveTo(target: GeoPoint) {
        start = position
        this.target = target
    }

    /**
     * t is not clamped. For example, 0.5 from (53.0, 27.0) to (54.0, 28.0) gives (53.5, 27.5), and
     * nothing happens before moveTo.
     */
    fun updateAnimationProgress(t: Float) {
        val from = start ?: return
        val to = target ?: return
        position = GeoPoint(
            from.latitude + (to.latitude - from.latitude) * t,
            from.longitude + (to.longitude - from.longitude) * t
        )
    }
}
