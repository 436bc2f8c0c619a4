/*
 * Declares the map screen's view commands for the Moxy MVP library, giving each command a state
 * strategy that decides what happens while the view is detached or re-attached. SkipStrategy
 * commands run only while a view is attached and are never replayed. AddToEndSingleStrategy keeps
 * only the latest call of that method and replays it on re-attach. OneExecutionStateStrategy, the
 * interface default, queues a call until a view attaches and then runs it once. BaseMapFragment
 * implements this contract by passing calls to the active map fragment.
 */
package app.map.fragment

import android.location.Location
import androidx.annotation.ColorInt
import model.BubbleMarker
import model.CarInfo
import model.Driver
import model.GeoPoint
import model.Marker
import model.PickupPoint
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Unannotated methods such as switchMapProvider, setCurrentLocation and setZoomLevel fall back to
 * this one-shot strategy, so a call made while detached still runs once on attach.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MapViewContract : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun refreshLocation(location: Location)

    /**
     * Marker and drawing calls made while detached are lost rather than queued.
     */
    @StateStrategyType(SkipStrategy::class)
    fun addPickupPointBubble(pickupPointBubble: BubbleMarker)

    @StateStrategyType(SkipStrategy::class)
    fun drawGpsTrack(trackAddressPositions: List<GeoPoint>, trackColor: Float)

    @StateStrategyType(SkipStrategy::class)
    fun addMarker(markerModel: PickupPoint)

    @StateStrategyType(SkipStrategy::class)
    fun clearOverlays()

    @StateStrategyType(SkipStrategy::class)
    fun removeOverlayFragment()

    @StateStrategyType(SkipStrategy::class)
    fun showMapLoading()

    /**
     * Only the latest hideMapLoading survives detachment, and showMapLoading is skipped, so a
     * re-attached view is replayed out of its loading state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideMapLoading()

    @StateStrategyType(SkipStrategy::class)
    fun setMapRotation(angle: Float)

    @StateStrategyType(SkipStrategy::class)
    fun addPickupPointMarker(pickupPointMarker: PickupPoint)

    @StateStrategyType(SkipStrategy::class)
    fun updatePickupPointBubble(pickupPointBubble: BubbleMarker)

    @StateStrategyType(SkipStrategy::class)
    fun drawPinToUserLine(
        userUpdatedLocation: Location,
        userLocation: Location,
        cameraZoom: Double
    )

    @StateStrategyType(SkipStrategy::class)
    fun addCustomMarker(customMarkerModel: Marker)

    @StateStrategyType(SkipStrategy::class)
    fun setGpsPosition(gpsIndex: Int, addressPosition: GeoPoint)

    fun switchMapProvider(mapName: String)

    @StateStrategyType(SkipStrategy::class)
    fun updateMarker(pickupPointMarker: PickupPoint)

    fun setCurrentLocation(currentLocation: Location)

    @StateStrategyType(SkipStrategy::class)
    fun removePickupPointBubble(pickupPointBubble: BubbleMarker)

    /**
     * The latest visibility is replayed on each re-attach, one entry for the latest call.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setOverlayVisible(visible: Boolean)

    fun updateDriverMarker(carMarker: CarInfo)

    @StateStrategyType(SkipStrategy::class)
    fun showDriverMarker(driver: Driver, animate: Boolean)

    /**
     * Kept in the queue and replayed on re-attach, like clearPickupMarkers and setUserLocation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearDriverMarkers()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUserLocation(currentLocation: Location)

    @StateStrategyType(SkipStrategy::class)
    fun removeMarker(pickupPointMarker: PickupPoint)

    fun setMapInteractive(interactive: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun removeCustomMarker(customMarkerModel: Marker)

    fun addDriverMarker(carInfo: CarInfo)

    fun resetZoom()

    fun removeDriverMarker(carInfo: CarInfo)

    @StateStrategyType(SkipStrategy::class)
    fun highlightGpsPosition(
        @ColorInt highlightColor: Int,
        trackColor: Float,
        addressPosition: GeoPoint
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearPickupMarkers()

    @StateStrategyType(SkipStrategy::class)
    fun showOverlayFragment()

    @StateStrategyType(SkipStrategy::class)
    fun drawGpsTrackList(
        trackAddressPositionsList: List<GeoPoint>,
        trackColor: Float
    )

    fun highlightDriverMarker(carMarker: CarInfo)

    fun setZoomLevel(zoom: Float)

    @StateStrategyType(SkipStrategy::class)
    fun highlightMarker(pickupPointMarker: PickupPoint)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun refreshLocationUpdate(locationUpdate: Location)

    @StateStrategyType(SkipStrategy::class)
    fun highlightPickupPointBubble(pickupPointBubble: BubbleMarker)

    fun refreshMap()

    @StateStrategyType(SkipStrategy::class)
    fun centerOnUser()
}
