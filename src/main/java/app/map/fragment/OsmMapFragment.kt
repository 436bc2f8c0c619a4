/*
 * Draws the ride map with osmdroid inside a parent BaseMapFragment and reports camera changes to
 * that parent's presenter. onViewCreated sets up tiles and two map listeners: an immediate one for
 * every scroll and zoom, and a delayed one that calls onCameraIdle once movement settles. Overlays
 * are kept in fields by role: driver and custom markers by key, pickup markers by id, numbered GPS
 * markers in a list, plus one route line, accuracy circle and location marker. Later calls use
 * these fields to remove or replace what earlier calls added. Each drawing call looks the MapView
 * up from the fragment's view and returns quietly when there is none.
 */
package app.map.fragment

import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.ui.misc.ImageUtils
import app.ui.misc.TileUrlSource
import app.ui.misc.ZoomLevels
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.ui.common.map.MapPresenter
import config.MapConstants
import config.MapViewLimits
import model.BubbleMarker
import model.CarInfo
import model.Driver
import model.GeoPoint
import model.LocationInfo
import model.Marker
import model.PickupPoint
import model.TariffRequest
import org.osmdroid.config.Configuration
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import osm.OsmMarker
import util.dpToPx
import util.resourceToBitmap

/**
 * The OSM map provider on osmdroid: what GoogleMapFragment does on Google Maps, with
 * OpenStreetMap tiles from TileUrlSource. Driver markers slide to their new place.
 */
class OsmMapFragment : BaseFragment(), MapViewContract {

    /**
     * Implemented once, by layoutCallback, which reports map readiness to the presenter.
     */
    interface LayoutCallback {
        fun onLayoutReady()
    }

    var mapHeight = 0
    var mapWidth = 0

    /** Runs once the map view is laid out: the map is ready then. */
    val layoutCallback = object : LayoutCallback {
        override fun onLayoutReady() {
            // In this class the presenter's onMapReady is called only from here, not from
            // onViewCreated, so it runs after the map has been laid out.
            getPresenter().onMapReady()
        }
    }

    /**
     * Driver and custom markers by CarInfo key. addDriverMarker removes the old overlay under a
     * key before storing the new one, so each key shows at most one marker.
     */
    private val markersByKey = hashMapOf<String, OsmMarker>()
    /**
     * Pickup markers by PickupPoint id. highlightMarker fills it; updateMarker and refreshMap
     * empty it.
     */
    private val markersById = hashMapOf<Long, OsmMarker>()
    /**
     * Numbered markers from setGpsPosition, in call order; showMapLoading removes them all.
     */
    private val gpsMarkers = arrayListOf<OsmMarker>()
    /**
     * Grows by one point per highlightGpsPosition call; null means the next call starts a new
     * line.
     */
    private var routePolyline: Polyline? = null
    /**
     * Redrawn together with currentLocationMarker by setCurrentLocation; both are null when no
     * location is shown.
     */
    private var accuracyCircle: Polygon? = null
    private var currentLocationMarker: OsmMarker? = null

    override val layoutId: Int = R.layout.fragment_osm

    /**
     * Requires this fragment to be a child of a BaseMapFragment; the cast throws if the parent is
     * missing or of another type.
     */
    private fun getPresenter(): MapPresenter<*> = (parentFragment as BaseMapFragment<*, *>).presenter

    /**
     * Null before the view exists or after it is destroyed, which is why callers return early on
     * null.
     */
    private fun mapView(): MapView? = view?.findViewById(R.id.osmMapView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the first tile request, so tile downloads carry the app's package name as
        // user agent.
        Configuration.getInstance().userAgentValue = requireContext().packageName
        val mapView = view.findViewById<MapView>(R.id.osmMapView)
        // Zooms from MapViewLimits.lower to ZoomLevels.maxZoom with 256-pixel tiles. The URL comes
        // from the osm.tile.url system property when it is set, else from TILE_URL.
        mapView.setTileSource(
            TileUrlSource(
                MapViewLimits.lower.toInt(), ZoomLevels.maxZoom(), 256, "OpenStreetMap",
                "© OpenStreetMap contributors", arrayOf(System.getProperty("osm.tile.url") ?: TILE_URL)
            )
        )
        mapView.setMultiTouchControls(true)
        mapView.addMapListener(object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                getPresenter().onCameraMove()
                return false
            }

            override fun onZoom(event: ZoomEvent?): Boolean {
                // Zoom is reported as a fraction of the maximum: zoom 9 on a map whose maximum is
                // 18 sends 0.5.
                getPresenter().onZoomChanged(mapView.zoomLevelDouble / mapView.maxZoomLevel)
                return false
            }
        })
        // DelayedMapListener waits until scroll and zoom events stop for its delay, so
        // onCameraIdle runs after the movement rather than on every frame.
        mapView.addMapListener(DelayedMapListener(object : MapListener {
            override fun onScroll(event: ScrollEvent?) = onCameraIdle()

            override fun onZoom(event: ZoomEvent?) = onCameraIdle()
        }))
        mapView.viewTreeObserver.addOnGlobalLayoutListener(OsmLayoutListener(this))
    }

    /**
     * Reports, in order: the new center with the visible box, then the center's pixel position in
     * the current projection, then center and box again for onVisibleAreaChanged.
     */
    private fun onCameraIdle(): Boolean {
        val center = getCenter()
        getPresenter().onMapMoved(center, getVisibleRegion())
        // toPixels with null allocates a fresh Point; the call is skipped when the view or
        // projection is gone.
        mapView()?.projection?.toPixels(toOsm(GeoPoint(center.latitude, center.longitude)), null)?.let {
            getPresenter().onCenterChanged(it.x, it.y)
        }
        getPresenter().onVisibleAreaChanged(center, getVisibleRegion())
        return false
    }

    private fun toOsm(point: GeoPoint) = org.osmdroid.util.GeoPoint(point.latitude, point.longitude)

    private fun toOsm(location: Location) = org.osmdroid.util.GeoPoint(location.latitude, location.longitude)

    /**
     * Without a map view the center is 0,0; the provider name only labels the Location.
     */
    private fun getCenter(): Location {
        val center = mapView()?.mapCenter
        return Location("defaultMap").apply {
            latitude = center?.latitude ?: 0.0
            longitude = center?.longitude ?: 0.0
        }
    }

    /**
     * The box goes into TariffRequest as north, east, south, west; the result is null without a
     * map view.
     */
    private fun getVisibleRegion(): TariffRequest? = mapView()?.boundingBox?.let {
        TariffRequest(it.latNorth, it.lonEast, it.latSouth, it.lonWest)
    }

    /**
     * Adds and draws the marker at once. The caller must keep the returned object, since remove
     * needs that same instance.
     */
    private fun addMarker(mapView: MapView, car: CarInfo): OsmMarker = OsmMarker(mapView).apply {
        icon = BitmapDrawable(resources, car.icon)
        setAnchor(car.anchorX, car.anchorY)
        position = toOsm(car.position)
        mapView.overlays.add(this)
        mapView.invalidate()
    }

    /**
     * Takes a nullable overlay, so callers can pass a field or a map lookup straight in.
     */
    private fun remove(marker: org.osmdroid.views.overlay.Overlay?) {
        mapView()?.apply {
            overlays.remove(marker)
            invalidate()
        }
    }

    /**
     * Resets zoom to the default OSM level before centering, so a zoomed-out map jumps back in.
     * Then it redraws the location marker and tells the presenter the location was shown and where
     * the camera now is.
     */
    override fun refreshLocation(location: Location) {
        mapView()?.controller?.apply {
            setZoom(MapConstants.DEFAULT_ZOOM_LEVEL_OSM.toDouble())
            setCenter(toOsm(location))
        }
        setCurrentLocation(location)
        getPresenter().onLocationShown()
        getPresenter().onMapMoved(location, getVisibleRegion())
    }

    override fun refreshLocationUpdate(locationUpdate: Location) {
        refreshLocation(locationUpdate)
    }

    override fun addPickupPointBubble(pickupPointBubble: BubbleMarker) {
    }

    /**
     * The trackColor argument is used as the line width in dp. The line is kept in no field, so
     * only clearOverlays or refreshMap take it off.
     */
    override fun drawGpsTrack(trackAddressPositions: List<GeoPoint>, trackColor: Float) {
        val mapView = mapView() ?: return
        mapView.overlays.add(Polyline(mapView).apply {
            setPoints(trackAddressPositions.map { toOsm(it) })
            color = ContextCompat.getColor(requireContext(), R.color.colorGrey)
            width = dpToPx(resources, trackColor).toFloat()
        })
        mapView.invalidate()
    }

    override fun drawGpsTrackList(trackAddressPositionsList: List<GeoPoint>, trackColor: Float) {
        // An empty list gives no bounding box, so it returns first. Otherwise the camera fits all
        // points without animation, with a border of trackColor dp.
        if (trackAddressPositionsList.isEmpty()) return
        mapView()?.zoomToBoundingBox(
            BoundingBox.fromGeoPoints(trackAddressPositionsList.map { toOsm(it) }), false, dpToPx(resources, trackColor)
        )
    }

    override fun addMarker(markerModel: PickupPoint) {
        // Hides the stored pickup marker for this id; an unknown id does nothing.
        markersById[markerModel.id]?.setVisible(false)
    }

    override fun clearOverlays() {
        mapView()?.apply {
            // Removes every overlay at once, whatever field still refers to it.
            overlays.clear()
            invalidate()
        }
    }

    override fun removeOverlayFragment() {
    }

    override fun showMapLoading() {
        // Drops the numbered GPS markers and the route line, so the next load starts from an empty
        // track.
        gpsMarkers.forEach(::remove)
        gpsMarkers.clear()
        remove(routePolyline)
        routePolyline = null
    }

    override fun hideMapLoading() {
    }

    override fun setMapRotation(angle: Float) {
        // The angle is in degrees, as osmdroid's mapOrientation takes it.
        mapView()?.mapOrientation = angle
    }

    override fun addPickupPointMarker(pickupPointMarker: PickupPoint) {
        // Does nothing for a point without a position; otherwise it animates there and tells the
        // presenter the point was selected.
        pickupPointMarker.position?.let { point ->
            mapView()?.controller?.animateTo(toOsm(point))
            getPresenter().onPickupPointSelected(pickupPointMarker)
        }
    }

    override fun updatePickupPointBubble(pickupPointBubble: BubbleMarker) {
    }

    override fun drawPinToUserLine(userUpdatedLocation: Location, userLocation: Location, cameraZoom: Double) {
        val mapView = mapView() ?: return
        // A cameraZoom of 0 falls back to the default OSM zoom as a fraction of the OSM maximum;
        // any other value is taken as that fraction already.
        val fraction = if (cameraZoom == 0.0) {
            MapConstants.DEFAULT_ZOOM_LEVEL_OSM / MapConstants.MAX_ZOOM_LEVEL_OSM.toDouble()
        } else cameraZoom
        // The fraction scales the zoom span and is not offset by the minimum. With a range of 2 to
        // 18 and fraction 0.5, (18 − 2) · 0.5 · 0.95 = 7.6, which is then clamped into the range.
        val zoom = (mapView.maxZoomLevel - mapView.minZoomLevel) * fraction * 0.95
        mapView.controller.setZoom(zoom.coerceIn(mapView.minZoomLevel, mapView.maxZoomLevel))
        // The camera centers on userUpdatedLocation while the marker goes to userLocation, so the
        // two can differ.
        mapView.controller.setCenter(toOsm(userUpdatedLocation))
        setCurrentLocation(userLocation)
        getPresenter().onLocationShown()
        getPresenter().onMapMoved(userUpdatedLocation, getVisibleRegion())
    }

    override fun addCustomMarker(customMarkerModel: Marker) {
        // Custom markers share markersByKey with drivers, keyed by the position's text, so a
        // second marker at the same position replaces the first.
        addDriverMarker(
            CarInfo(
                icon = resourceToBitmap(resources, customMarkerModel.icon),
                key = customMarkerModel.position.toString(),
                position = customMarkerModel.position
            )
        )
    }

    override fun removeCustomMarker(customMarkerModel: Marker) {
        // Only the key is used for removal, so the rebuilt CarInfo matches what addCustomMarker
        // stored whenever the position text is equal; the icon is loaded but not needed.
        removeDriverMarker(
            CarInfo(
                icon = resourceToBitmap(resources, customMarkerModel.icon),
                key = customMarkerModel.position.toString(),
                position = customMarkerModel.position
            )
        )
    }

    override fun setGpsPosition(gpsIndex: Int, addressPosition: GeoPoint) {
        val mapView = mapView() ?: return
        // Labels are one-based, so gpsIndex 0 shows 1; the text size is 16 dp converted to pixels.
        val icon = ImageUtils.createTextBitmap(context, dpToPx(resources, 16f), (gpsIndex + 1).toString())
        gpsMarkers.add(addMarker(mapView, CarInfo(icon, addressPosition.toString(), addressPosition)))
    }

    override fun switchMapProvider(mapName: String) {
    }

    override fun updateMarker(pickupPointMarker: PickupPoint) {
        // Takes the pickup marker off both the map and markersById; an unknown id removes nothing.
        remove(markersById.remove(pickupPointMarker.id))
    }

    override fun setCurrentLocation(currentLocation: Location) {
        val mapView = mapView() ?: return
        val location = LocationInfo(currentLocation)
        // The previous circle and marker are removed first, so only one location is drawn at a
        // time.
        remove(accuracyCircle)
        remove(currentLocationMarker)
        accuracyCircle = null
        // Android reports an accuracy of 0 when a fix has none, so no circle is drawn then;
        // otherwise the radius is the accuracy in meters.
        if (currentLocation.accuracy > 0) {
            accuracyCircle = Polygon(mapView).apply {
                points = Polygon.pointsAsCircle(toOsm(currentLocation), currentLocation.accuracy.toDouble())
                outlinePaint.color = ContextCompat.getColor(requireContext(), location.strokeColorRes)
                outlinePaint.strokeWidth = location.strokeWidth
                fillPaint.color = ContextCompat.getColor(requireContext(), location.fillColorRes)
            }.also { mapView.overlays.add(it) }
        }
        // Added after the circle, so osmdroid draws it on top.
        currentLocationMarker = addMarker(
            mapView, CarInfo(resourceToBitmap(resources, location.iconRes), "", GeoPoint(currentLocation.latitude, currentLocation.longitude))
        )
    }

    override fun setUserLocation(currentLocation: Location) {
        setCurrentLocation(currentLocation)
    }

    override fun removePickupPointBubble(pickupPointBubble: BubbleMarker) {
    }

    override fun setOverlayVisible(visible: Boolean) {
    }

    /** Slides the driver's marker to its new position. */
    override fun updateDriverMarker(carMarker: CarInfo) {
        // An unknown key does nothing, so the driver must have been added through addDriverMarker
        // first.
        val marker = markersByKey[carMarker.key] ?: return
        marker.moveTo(toOsm(carMarker.position))
        // A one-second animator from 0 to 1; OsmMarkerAnimatorListener receives every frame
        // together with the marker and this fragment.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener(OsmMarkerAnimatorListener(marker, this@OsmMapFragment))
            start()
        }
    }

    override fun showDriverMarker(driver: Driver, animate: Boolean) {
    }

    override fun clearDriverMarkers() {
        // Also removes custom markers, since they share markersByKey.
        markersByKey.values.forEach(::remove)
        markersByKey.clear()
    }

    override fun removeMarker(pickupPointMarker: PickupPoint) {
        // An id without a marker gets one built through highlightMarker first; a point without a
        // position still ends with nothing shown.
        if (markersById[pickupPointMarker.id] == null) {
            highlightMarker(pickupPointMarker)
        }
        markersById[pickupPointMarker.id]?.setVisible(true)
    }

    override fun setMapInteractive(interactive: Boolean) {
        // Only touch gestures are toggled.
        mapView()?.setMultiTouchControls(interactive)
    }

    override fun addDriverMarker(carInfo: CarInfo) {
        val mapView = mapView() ?: return
        // The old overlay under this key is removed before the new one is stored, so repeated adds
        // never stack markers.
        remove(markersByKey[carInfo.key])
        markersByKey[carInfo.key] = addMarker(mapView, carInfo)
    }

    override fun resetZoom() {
    }

    override fun removeDriverMarker(carInfo: CarInfo) {
        // Removes the marker from the map and from the index in one step; an unknown key does
        // nothing.
        remove(markersByKey.remove(carInfo.key))
    }

    override fun highlightGpsPosition(@ColorInt highlightColor: Int, trackColor: Float, addressPosition: GeoPoint) {
        val mapView = mapView() ?: return
        // The first call after a reset fixes the color and width, with trackColor taken as pixels
        // here. Later calls only append a point.
        val line = routePolyline ?: Polyline(mapView).apply {
            color = highlightColor
            width = trackColor
            mapView.overlays.add(this)
            routePolyline = this
        }
        line.addPoint(toOsm(addressPosition))
        mapView.invalidate()
    }

    override fun clearPickupMarkers() {
        // Leaves driver, pickup and GPS markers in place.
        remove(currentLocationMarker)
        remove(accuracyCircle)
        currentLocationMarker = null
        accuracyCircle = null
    }

    override fun showOverlayFragment() {
    }

    override fun highlightDriverMarker(carMarker: CarInfo) {
        // Hides the driver's marker without removing it; unknown keys are ignored.
        markersByKey[carMarker.key]?.setVisible(false)
    }

    override fun setZoomLevel(zoom: Float) {
        mapView()?.controller?.setZoom(zoom.toDouble())
    }

    override fun highlightMarker(pickupPointMarker: PickupPoint) {
        val mapView = mapView() ?: return
        // Needs a position; without one no marker is made or stored.
        val position = pickupPointMarker.position ?: return
        val icon = resourceToBitmap(resources, pickupPointMarker.iconRes)
        markersById[pickupPointMarker.id] = addMarker(mapView, CarInfo(icon, pickupPointMarker.id.toString(), position)).apply {
            // The tint is applied only when the point has a color. The click handler returns true,
            // so osmdroid treats the tap as consumed.
            pickupPointMarker.color?.let { getIcon().setTint(it) }
            setOnMarkerClickListener { _, _ ->
                getPresenter().onMarkerClick(pickupPointMarker.id.toString())
                true
            }
        }
    }

    override fun highlightPickupPointBubble(pickupPointBubble: BubbleMarker) {
    }

    override fun refreshMap() {
        // Forgets the pickup markers, route and circle before clearOverlays removes the overlays
        // themselves.
        markersById.clear()
        routePolyline = null
        accuracyCircle = null
        clearOverlays()
    }

    override fun centerOnUser() {
        // Animates back to the last drawn location marker; nothing happens before one is shown.
        currentLocationMarker?.position?.let { mapView()?.controller?.animateTo(it) }
    }

    companion object {
        /** The tile server; the system property osm.tile.url points the map at another one. */
        const val TILE_URL = "https://tile.openstreetmap.org/{z}/{x}/{y}.png"
    }
}
