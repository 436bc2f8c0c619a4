/*
 * Events that MapsFragment sends through MapCallbackHolder: map readiness, type change, camera
 * moves and settles, marker taps and visible bounds.
 */
package c5

import a5.GeoPoint

/**
 * What MapsFragment reports to the screen that holds it.
 */
interface MapCallback {
    fun onMapReady()

    fun onMapTypeChanged(newMapType: MapType)

    fun onCameraIdle()

    fun onCameraMoveStarted()

    fun onMarkerClick(markerId: String)

    fun onBoundsChanged(from: GeoPoint, to: GeoPoint)

    /** The camera target's point in the map's view. */
    fun showPin(x: Int, y: Int)
}
