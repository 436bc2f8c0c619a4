package com.gartebex.ui.common.map

import android.location.Location
import app.map.fragment.MapViewContract
import com.gartebex.ui.common.base.BasePresenter
import model.CarInfo
import model.PickupPoint
import model.TariffRequest

/**
 * Presenter of a screen on BaseMapFragment. The map fragments report camera and marker events
 * here; a screen's presenter overrides the hooks it reacts to.
 */
abstract class MapPresenter<V : MapViewContract> : BasePresenter<V>() {

    /** Text shown where the map asks the user to point at a place. */
    var pointToMapsText = ""
        private set

    /** Last zoom reported by the map, as a fraction of its zoom range. */
    var zoomFraction = 0.0
        private set

    /** Visible region reported with the last settled camera move. */
    var visibleRegion: TariffRequest? = null
        private set

    fun setPointToMapsText(text: String) {
        pointToMapsText = text
    }

    open fun isMyLocationEnabled() = false

    open fun onMapReady() {
    }

    open fun onRefresh() {
    }

    open fun onMapClick() {
    }

    open fun onMarkerClick(markerId: String) {
    }

    open fun onBubbleClick(markerId: String?) {
    }

    open fun onPickupPointSelected(pickupPoint: PickupPoint) {
    }

    open fun onLocationShown() {
    }

    open fun onZoomChanged(zoom: Double) {
        zoomFraction = zoom
    }

    /** The camera is moving: each frame reports a move start. */
    open fun onCameraMove() {
        onMapMoveStarted()
    }

    open fun onMapMoveStarted() {
    }

    /** The camera settled on location. */
    open fun onMapMoved(location: Location, visibleRegion: TariffRequest?) {
        onLocationChanged(location, visibleRegion)
    }

    open fun onLocationChanged(location: Location, tariffRequest: TariffRequest?) {
    }

    /** The camera target's point on screen. */
    open fun onCenterChanged(x: Int, y: Int) {
        onMapMoved(x, y)
    }

    open fun onMapMoved(xPosition: Int, yPosition: Int) {
    }

    open fun onVisibleAreaChanged(center: Location, visibleRegion: TariffRequest?) {
        this.visibleRegion = visibleRegion
    }

    open fun onError(error: Throwable) {
    }

    fun moveToLocation(location: Location) {
        viewState.refreshLocation(location)
    }

    open fun placeDriverMarker(carMarker: CarInfo) {
        viewState.updateDriverMarker(carMarker)
    }

    open fun animateDriverMarker(carMarker: CarInfo) {
        viewState.updateDriverMarker(carMarker)
    }
}
