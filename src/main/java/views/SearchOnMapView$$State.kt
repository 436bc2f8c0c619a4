/*
 * Implements every SearchOnMapView and MapViewContract call by passing a command name, a Moxy
 * strategy and the forwarding lambda to CommandViewState's command helper. SkipStrategy calls
 * reach only the views attached at that moment and are never replayed. OneExecutionStateStrategy
 * calls run once and are then dropped, and AddToEndSingleStrategy calls keep their latest for
 * replay. An AddToEndSingleTagStrategy call replaces the earlier command with the same tag. So map
 * drawing is redone by the presenter instead of replayed, while toggles and texts survive
 * recreation.
 */
package views

import android.location.Location
import model.BubbleMarker
import model.CarInfo
import model.Driver
import model.GeoPoint
import model.Marker
import model.PickupPoint
import com.gartebex.ui.common.base.CommandViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Records SearchOnMapView commands (its own and the map's) with the strategy each declares and
 * hands them to the attached views.
 */
class `SearchOnMapView$$State` : CommandViewState<SearchOnMapView>(), SearchOnMapView {

    /**
     * Runs once: if no view is attached, the command waits in the queue until one is, then it is
     * removed.
     */
    override fun refreshLocation(location: Location) = command("refreshLocation", OneExecutionStateStrategy::class.java) { view -> view.refreshLocation(location) }

    /**
     * Skipped: a bubble added while no view is attached is lost, and a recreated view does not get
     * it back.
     */
    override fun addPickupPointBubble(pickupPointBubble: BubbleMarker) = command("addPickupPointBubble", SkipStrategy::class.java) { view -> view.addPickupPointBubble(pickupPointBubble) }

    /**
     * This track, like every skipped drawing call below, must be sent again by the caller after
     * the view is recreated.
     */
    override fun drawGpsTrack(trackAddressPositions: List<GeoPoint>, trackColor: Float) = command("drawGpsTrack", SkipStrategy::class.java) { view -> view.drawGpsTrack(trackAddressPositions, trackColor) }

    override fun addMarker(markerModel: PickupPoint) = command("addMarker", SkipStrategy::class.java) { view -> view.addMarker(markerModel) }

    /**
     * Also skipped, so an old clear is never replayed over markers drawn afterwards.
     */
    override fun clearOverlays() = command("clearOverlays", SkipStrategy::class.java) { view -> view.clearOverlays() }

    /**
     * Pairs with showOverlayFragment; both are skipped, so overlay fragment changes reach only
     * views that are attached.
     */
    override fun removeOverlayFragment() = command("removeOverlayFragment", SkipStrategy::class.java) { view -> view.removeOverlayFragment() }

    override fun showMapLoading() = command("showMapLoading", SkipStrategy::class.java) { view -> view.showMapLoading() }

    /**
     * hideMapLoading is kept for replay while showMapLoading is skipped, so a recreated view
     * replays only the hide, if it was ever sent.
     */
    override fun hideMapLoading() = command("hideMapLoading", AddToEndSingleStrategy::class.java) { view -> view.hideMapLoading() }

    override fun setMapRotation(angle: Float) = command("setMapRotation", SkipStrategy::class.java) { view -> view.setMapRotation(angle) }

    override fun addPickupPointMarker(pickupPointMarker: PickupPoint) = command("addPickupPointMarker", SkipStrategy::class.java) { view -> view.addPickupPointMarker(pickupPointMarker) }

    override fun updatePickupPointBubble(pickupPointBubble: BubbleMarker) = command("updatePickupPointBubble", SkipStrategy::class.java) { view -> view.updatePickupPointBubble(pickupPointBubble) }

    /**
     * Both locations and the zoom are forwarded unchanged, and the line is skipped like the other
     * drawing calls.
     */
    override fun drawPinToUserLine(userUpdatedLocation: Location, userLocation: Location, cameraZoom: Double) = command("drawPinToUserLine", SkipStrategy::class.java) { view -> view.drawPinToUserLine(userUpdatedLocation, userLocation, cameraZoom) }

    override fun addCustomMarker(customMarkerModel: Marker) = command("addCustomMarker", SkipStrategy::class.java) { view -> view.addCustomMarker(customMarkerModel) }

    override fun setGpsPosition(gpsIndex: Int, addressPosition: GeoPoint) = command("setGpsPosition", SkipStrategy::class.java) { view -> view.setGpsPosition(gpsIndex, addressPosition) }

    /**
     * Runs once, so a recreated view does not switch provider again.
     */
    override fun switchMapProvider(mapName: String) = command("switchMapProvider", OneExecutionStateStrategy::class.java) { view -> view.switchMapProvider(mapName) }

    override fun updateMarker(pickupPointMarker: PickupPoint) = command("updateMarker", SkipStrategy::class.java) { view -> view.updateMarker(pickupPointMarker) }

    /**
     * setCurrentLocation runs once, whereas setUserLocation keeps its latest value for replay.
     */
    override fun setCurrentLocation(currentLocation: Location) = command("setCurrentLocation", OneExecutionStateStrategy::class.java) { view -> view.setCurrentLocation(currentLocation) }

    override fun removePickupPointBubble(pickupPointBubble: BubbleMarker) = command("removePickupPointBubble", SkipStrategy::class.java) { view -> view.removePickupPointBubble(pickupPointBubble) }

    /**
     * The latest visibility is replayed to a recreated view.
     */
    override fun setOverlayVisible(visible: Boolean) = command("setOverlayVisible", AddToEndSingleStrategy::class.java) { view -> view.setOverlayVisible(visible) }

    /**
     * Updates, adds, removes and highlights of driver markers each run once and are not replayed
     * to a recreated view.
     */
    override fun updateDriverMarker(carMarker: CarInfo) = command("updateDriverMarker", OneExecutionStateStrategy::class.java) { view -> view.updateDriverMarker(carMarker) }

    override fun showDriverMarker(driver: Driver, animate: Boolean) = command("showDriverMarker", SkipStrategy::class.java) { view -> view.showDriverMarker(driver, animate) }

    /**
     * Replayed at the place of its latest call in the queue.
     */
    override fun clearDriverMarkers() = command("clearDriverMarkers", AddToEndSingleStrategy::class.java) { view -> view.clearDriverMarkers() }

    override fun setUserLocation(currentLocation: Location) = command("setUserLocation", AddToEndSingleStrategy::class.java) { view -> view.setUserLocation(currentLocation) }

    override fun removeMarker(pickupPointMarker: PickupPoint) = command("removeMarker", SkipStrategy::class.java) { view -> view.removeMarker(pickupPointMarker) }

    override fun setMapInteractive(interactive: Boolean) = command("setMapInteractive", OneExecutionStateStrategy::class.java) { view -> view.setMapInteractive(interactive) }

    override fun removeCustomMarker(customMarkerModel: Marker) = command("removeCustomMarker", SkipStrategy::class.java) { view -> view.removeCustomMarker(customMarkerModel) }

    override fun addDriverMarker(carInfo: CarInfo) = command("addDriverMarker", OneExecutionStateStrategy::class.java) { view -> view.addDriverMarker(carInfo) }

    override fun resetZoom() = command("resetZoom", OneExecutionStateStrategy::class.java) { view -> view.resetZoom() }

    override fun removeDriverMarker(carInfo: CarInfo) = command("removeDriverMarker", OneExecutionStateStrategy::class.java) { view -> view.removeDriverMarker(carInfo) }

    override fun highlightGpsPosition(highlightColor: Int, trackColor: Float, addressPosition: GeoPoint) = command("highlightGpsPosition", SkipStrategy::class.java) { view -> view.highlightGpsPosition(highlightColor, trackColor, addressPosition) }

    /**
     * The latest clear of pickup markers is kept for replay, while the markers themselves are
     * skipped.
     */
    override fun clearPickupMarkers() = command("clearPickupMarkers", AddToEndSingleStrategy::class.java) { view -> view.clearPickupMarkers() }

    override fun showOverlayFragment() = command("showOverlayFragment", SkipStrategy::class.java) { view -> view.showOverlayFragment() }

    override fun drawGpsTrackList(trackAddressPositionsList: List<GeoPoint>, trackColor: Float) = command("drawGpsTrackList", SkipStrategy::class.java) { view -> view.drawGpsTrackList(trackAddressPositionsList, trackColor) }

    override fun highlightDriverMarker(carMarker: CarInfo) = command("highlightDriverMarker", OneExecutionStateStrategy::class.java) { view -> view.highlightDriverMarker(carMarker) }

    /**
     * Zoom changes run once and are not replayed to a recreated view.
     */
    override fun setZoomLevel(zoom: Float) = command("setZoomLevel", OneExecutionStateStrategy::class.java) { view -> view.setZoomLevel(zoom) }

    /**
     * Highlights of pickup markers and bubbles are skipped, unlike driver highlights, which run
     * once.
     */
    override fun highlightMarker(pickupPointMarker: PickupPoint) = command("highlightMarker", SkipStrategy::class.java) { view -> view.highlightMarker(pickupPointMarker) }

    /**
     * Location refreshes run once; with no view attached, each call waits in order until a view
     * attaches, and then all are applied and removed.
     */
    override fun refreshLocationUpdate(locationUpdate: Location) = command("refreshLocationUpdate", OneExecutionStateStrategy::class.java) { view -> view.refreshLocationUpdate(locationUpdate) }

    override fun highlightPickupPointBubble(pickupPointBubble: BubbleMarker) = command("highlightPickupPointBubble", SkipStrategy::class.java) { view -> view.highlightPickupPointBubble(pickupPointBubble) }

    override fun refreshMap() = command("refreshMap", OneExecutionStateStrategy::class.java) { view -> view.refreshMap() }

    /**
     * Skipped: centring happens only if a view is attached when this is called.
     */
    override fun centerOnUser() = command("centerOnUser", SkipStrategy::class.java) { view -> view.centerOnUser() }

    /**
     * Shares the "departureMessage" tag with setDepartureMessage, so a recreated view gets only
     * whichever of the two came last.
     */
    override fun showDepartureMessageInfo() = command("departureMessage", AddToEndSingleTagStrategy::class.java) { view -> view.showDepartureMessageInfo() }

    override fun setDepartureMessage(message: String) = command("departureMessage", AddToEndSingleTagStrategy::class.java) { view -> view.setDepartureMessage(message) }

    /**
     * Show and hide share the "toolbar" tag, so a recreated view replays only the latest toolbar
     * state.
     */
    override fun showToolbar() = command("toolbar", AddToEndSingleTagStrategy::class.java) { view -> view.showToolbar() }

    override fun hideToolbar() = command("toolbar", AddToEndSingleTagStrategy::class.java) { view -> view.hideToolbar() }

    override fun showDestinationAddress() = command("destinationAddress", AddToEndSingleTagStrategy::class.java) { view -> view.showDestinationAddress() }

    override fun hideDestinationAddress() = command("destinationAddress", AddToEndSingleTagStrategy::class.java) { view -> view.hideDestinationAddress() }

    /**
     * showLargePin and showSmallPin share "pin", so the latest size wins on replay.
     */
    override fun showLargePin() = command("pin", AddToEndSingleTagStrategy::class.java) { view -> view.showLargePin() }

    override fun showSmallPin() = command("pin", AddToEndSingleTagStrategy::class.java) { view -> view.showSmallPin() }

    /**
     * Replays the latest pin position; it has no tag, so it is kept apart from the pin size.
     */
    override fun positionPin(xPosition: Int, yPosition: Int) = command("positionPin", AddToEndSingleStrategy::class.java) { view -> view.positionPin(xPosition, yPosition) }

    override fun showLocateMe() = command("locateMe", AddToEndSingleTagStrategy::class.java) { view -> view.showLocateMe() }

    override fun hideLocateMe() = command("locateMe", AddToEndSingleTagStrategy::class.java) { view -> view.hideLocateMe() }

    override fun showDestinationDoneButton() = command("doneButton", AddToEndSingleTagStrategy::class.java) { view -> view.showDestinationDoneButton() }

    override fun hideDestinationDoneButton() = command("doneButton", AddToEndSingleTagStrategy::class.java) { view -> view.hideDestinationDoneButton() }

    /**
     * The latest address text is replayed; it is separate from the destinationAddress tag, so
     * hiding the address does not drop its text.
     */
    override fun setDestinationAddressText(addressName: String) = command("setDestinationAddressText", AddToEndSingleStrategy::class.java) { view -> view.setDestinationAddressText(addressName) }
}
