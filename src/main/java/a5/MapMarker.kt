/*
 * Holds an immutable bitmap marker; moving it produces a new copy.
 */
package a5

import android.graphics.Bitmap

/**
 * A bitmap marker of MapsFragment: anchor aX/aY is a fraction of the bitmap, zId its z-index.
 */
data class MapMarker(
    val id: String,
    val bitmap: Bitmap,
    val latLng: GeoPoint,
    val aX: Float,
    val aY: Float,
    val zId: Double
) {
    companion object {
        /**
         * Copies the marker with only latLng replaced; id, bitmap, anchor and z-index carry over.
         */
        fun withPosition(marker: MapMarker, latLng: GeoPoint) = marker.copy(latLng = latLng)
    }
}
