/*
 * Each constructor dependency is optional, and each one switches on one behaviour.
 * paymentRepository drives switchMapProvider from the first view attach, locationRepository turns
 * a settled camera into an address lookup, and orderRepository supplies the client's addresses for
 * the ready map. Move events chain through overridable hooks: onCameraMove calls onMapMoveStarted,
 * onMapMoved with a Location calls onLocationChanged before the lookup, and onCenterChanged calls
 * onMapMoved with screen coordinates.
 */
package com.gartebex.ui.common.map

import android.location.Location
import app.map.fragment.MapViewContract
import app.map.fragment.AddressPositionRunnable
import app.remote.api.OrderRepository
import app.repository.LocationRepository
import app.repository.PaymentRepository
import bus.RxBusCommon
import com.gartebex.ui.common.base.BasePresenter
import i5.Order
import model.CarInfo
import model.PickupPoint
import model.TariffRequest
import com.github.terrakok.cicerone.Router

/**
 * Presenter of a screen on BaseMapFragment. The map fragments report camera and marker events
 * here; a screen's presenter overrides the hooks it reacts to. A presenter made with a
 * LocationRepository gets the address of each settled camera location in onAddressUpdated; one made
 * with an OrderRepository marks the client's addresses on the map when it is ready.
 */
abstract class MapPresenter<V : MapViewContract>(
    rxBus: RxBusCommon? = null,
    private val locationRepository: LocationRepository? = null,
    private val orderRepository: OrderRepository? = null,
    private val paymentRepository: PaymentRepository? = null,
    router: Router? = null
) : BasePresenter<V>() {

    /** Key of the screen this map was opened from. */
    var screenKey: String? = null
        private set

    /** Text shown where the map asks the user to point at a place. */
    var pointToMapsText = ""
        private set

    /** Last zoom reported by the map, as a fraction of its zoom range. */
    var zoomFraction = 0.0
        private set

    /** Visible region reported with the last settled camera move. */
    var visibleRegion: TariffRequest? = null
        private set

    /**
     * Set this before the camera settles; onMapMoved hands the current text to the address lookup.
     */
    fun setPointToMapsText(text: String) {
        pointToMapsText = text
    }

    fun applyScreenKey(screenKey: String) {
        this.screenKey = screenKey
    }

    /**
     * The default does nothing, so a presenter built with a LocationRepository must override this
     * to use the address.
     */
    open fun onAddressUpdated(address: Order) {
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The service's map provider picks the map fragment shown.
        paymentRepository?.let { subscribe(it.observeProvider(), viewState::switchMapProvider, ::onError) }
    }

    open fun isMyLocationEnabled() = false

    /** The client's addresses are marked on the ready map, numbered in their order. */
    open fun onMapReady() {
        // Each emission of orders becomes the list of their geo points, and orders without one are
        // dropped. For example, three orders with one lacking a point give two positions. Without
        // an orderRepository the method returns before subscribing.
        val addresses = orderRepository?.getOrders()?.map { orders -> orders.mapNotNull { it.details().geoPoint() } } ?: return
        // The runnable receives this presenter and the points, and it runs on the main thread
        // where the result is delivered.
        subscribe(addresses, { AddressPositionRunnable(this, it).run() }, ::onError)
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
        // Subclass hooks run first, and only then is the address lookup started.
        onLocationChanged(location, visibleRegion)
        locationRepository?.let { locations ->
            // The settled point becomes the location, so the lookup and its fallback both use it. An
            // address that is not found falls back to the point-to-maps text.
            locations.setLocation(location)
            // The looked-up value is wrapped in an Order before onAddressUpdated sees it; an error
            // goes to onError.
            subscribe(locations.getDefaultAddress(pointToMapsText).map { Order(it) }, ::onAddressUpdated, ::onError)
        }
    }

    open fun onLocationChanged(location: Location, tariffRequest: TariffRequest?) {
    }

    /** The camera target's point on screen. */
    open fun onCenterChanged(x: Int, y: Int) {
        // The screen coordinates are passed on unchanged to the overridable onMapMoved(x, y).
        onMapMoved(x, y)
    }

    open fun onMapMoved(xPosition: Int, yPosition: Int) {
    }

    open fun onVisibleAreaChanged(center: Location, visibleRegion: TariffRequest?) {
        // The center is not kept; only the region is stored, for later reads.
        this.visibleRegion = visibleRegion
    }

    /**
     * The default ignores errors from every subscription this class starts.
     */
    open fun onError(error: Throwable) {
    }

    fun moveToLocation(location: Location) {
        // This goes through viewState, so a view that attaches later still gets the call if its
        // command strategy keeps it.
        viewState.refreshLocation(location)
    }

    open fun placeDriverMarker(carMarker: CarInfo) {
        // Both driver-marker methods send the same view command here; a subclass can make them
        // differ.
        viewState.updateDriverMarker(carMarker)
    }

    open fun animateDriverMarker(carMarker: CarInfo) {
        viewState.updateDriverMarker(carMarker)
    }
}
