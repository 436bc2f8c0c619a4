/*
 * Hosts a Google map taken from a child SupportMapFragment and carries out the map view contract
 * by drawing markers, info-window bubbles, an accuracy circle and polylines on it and by moving
 * its camera. onViewCreated requests the map asynchronously, and until onMapReady stores it, most
 * calls that go through `map?.` do nothing. Camera, tap and marker events are forwarded to the
 * presenter of the parent BaseMapFragment, so this fragment must be a child of one. Drawn objects
 * are kept in maps keyed by string key, by pickup point id and by bubble id, plus a list of
 * numbered GPS markers and one route polyline, so that later calls can hide, show or remove them.
 */
package app.map.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.ui.misc.ImageUtils
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.Marker as GoogleMarker
import com.gartebex.ui.common.map.MapPresenter
import config.MapConstants
import image.IconLoader
import listener.MapListener
import model.BubbleMarker
import model.CarInfo
import model.Driver
import model.GeoPoint
import model.GpsTrack
import model.LocationInfo
import model.Marker
import model.PickupPoint
import model.TariffRequest
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import util.createBubbleBitmap
import util.dpToPx
import util.drawableToBitmap
import util.geoPointToLatLng
import util.locationToLatLng
import util.resourceToBitmap

class GoogleMapFragment : BaseFragment(), MapViewContract, OnMapReadyCallback {

    /**
     * The cast throws if there is no parent fragment or the parent is not a BaseMapFragment, so
     * every presenter call depends on that nesting.
     */
    private fun getPresenter(): MapPresenter<*> {
        return (parentFragment as BaseMapFragment<*, *>).presenter
    }

    private fun notifyPresenterRefresh() {
        getPresenter().onRefresh()
    }

    /**
     * Markers tagged "bubble" report their title to onBubbleClick; all others report it to
     * onMarkerClick, with an empty string for a missing title. Pickup point markers carry their id
     * as title.
     */
    private fun handleMarkerClick(marker: GoogleMarker) {
        if (marker.tag?.toString() == "bubble") {
            getPresenter().onBubbleClick(marker.title)
        } else {
            getPresenter().onMarkerClick(marker.title ?: "")
        }
    }

    private fun notifyPresenterTap() {
        getPresenter().onMapClick()
    }

    /**
     * Once the camera settles, the presenter receives the zoom ratio first, then the moved
     * location with the visible region, then the centre in screen pixels, and last the visible
     * area.
     */
    private fun onCameraIdleUpdate() {
        val map = map
        if (map != null) {
            val cameraZoom = map.cameraPosition.zoom
            // The reported zoom is the current value divided by the maximum zoom, for example
            // 10.5 / 21 = 0.5.
            val zoomLevel = this.map?.let { (cameraZoom / it.maxZoomLevel).toDouble() }
            if (zoomLevel != null) {
                getPresenter().onZoomChanged(zoomLevel)
            }
            getPresenter().onMapMoved(getDefaultLocation(), getVisibleRegion())
            getPresenter().onCenterChanged(getCenterX(), getCenterY())
            getPresenter().onVisibleAreaChanged(getDefaultLocation(), getVisibleRegion())
        }
    }

    /**
     * The zoom ratio is reported only when a map exists, but onCameraMove reaches the presenter
     * even before onMapReady.
     */
    private fun onCameraMoveUpdate() {
        val map = map
        if (map != null) {
            val cameraZoom = map.cameraPosition.zoom
            val zoomLevel = this.map?.let { (cameraZoom / it.maxZoomLevel).toDouble() }
            if (zoomLevel != null) {
                getPresenter().onZoomChanged(zoomLevel)
            }
        }
        getPresenter().onCameraMove()
    }

    /**
     * Point reached from the center of [bounds] along [bearing] (degrees),
     * at sqrt(2) times the length of the bounds' diagonal.
     */
    private fun offsetLatLngByBearing(bounds: LatLngBounds, bearing: Double): LatLng {
        val northeast = Location("northeast").apply {
            latitude = bounds.northeast.latitude
            longitude = bounds.northeast.longitude
        }
        val southwest = Location("southeast").apply {
            latitude = bounds.southwest.latitude
            longitude = bounds.southwest.longitude
        }
        val center = bounds.center
        // distanceTo gives the distance between the two corners in metres.
        val distance = northeast.distanceTo(southwest).toDouble()
        // Dividing the metres by the mean Earth radius gives the angular distance in radians. For
        // example, a 10 km diagonal gives 10000 * 1.4142 / 6371009 ≈ 0.00222.
        val d = distance * Math.sqrt(2.0) / 6371009.0
        val rad = Math.toRadians(bearing)
        val centerLat = Math.toRadians(center.latitude)
        val centerLng = Math.toRadians(center.longitude)
        val sinLat = Math.sin(centerLat)
        val cosD = Math.cos(d)
        val sinD = Math.sin(d)
        val cosLat = Math.cos(centerLat)
        // This is the spherical destination-point formula: sin(lat2) = sin(lat1)·cos(d) +
        // cos(lat1)·sin(d)·cos(bearing). The longitude is then found with atan2 from the same
        // terms.
        val sinNewLat = sinD * cosLat * Math.cos(rad) + cosD * sinLat
        val newLat = Math.asin(sinNewLat)
        val newLng = centerLng + Math.atan2(
            sinD * cosLat * Math.sin(rad),
            cosD - sinLat * sinNewLat
        )
        return LatLng(Math.toDegrees(newLat), Math.toDegrees(newLng))
    }

    /**
     * Null until onMapReady runs, which makes the map-dependent methods no-ops before then.
     */
    private var map: GoogleMap? = null
    private var accuracyCircle: Circle? = null
    private var currentLocationMarker: GoogleMarker? = null
    /**
     * Set once, on the first onMapReady, to the screen y of the visible region's near-left corner.
     */
    private var initialPixelY: Double? = null
    /**
     * Last bottom padding in dp, as passed to setZoomLevel.
     */
    private var bottomPadding: Float = 0f

    /**
     * Driver and custom markers, keyed by CarInfo.key. For custom markers that key is the
     * position's string form.
     */
    private val markersByKey = hashMapOf<String, GoogleMarker>()
    /**
     * Pickup point markers keyed by pickup point id. highlightMarker and removeMarker add to it,
     * and updateMarker and refreshMap drop entries.
     */
    private val markersById = hashMapOf<Long, GoogleMarker>()
    /**
     * Bubble markers keyed by pickup point id. updatePickupPointBubble and
     * highlightPickupPointBubble store and remove a null id as 0L.
     */
    private val bubbleMarkers = hashMapOf<Long?, GoogleMarker>()
    /**
     * One animator, going from 1 to 0, shared by all bubbles. Each start replaces its update
     * listeners, so only one bubble is driven at a time.
     */
    private val pulseAnimator = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Numbered markers from setGpsPosition, removed together by showMapLoading.
     */
    private val gpsMarkers = arrayListOf<GoogleMarker>()
    /**
     * Created lazily by highlightGpsPosition and dropped by showMapLoading and refreshMap.
     */
    private var routePolyline: Polyline? = null

    override val layoutId: Int get() {
        return R.layout.fragment_google
    }

    /**
     * Wraps the custom marker as a CarInfo keyed by position.toString(). Two custom markers at the
     * same position share a key, so the second replaces the first in markersByKey while the first
     * stays drawn.
     */
    override fun addCustomMarker(customMarkerModel: Marker) {
        addDriverMarker(
            CarInfo(
                icon = resourceToBitmap(resources, customMarkerModel.icon),
                key = customMarkerModel.position.toString(),
                position = customMarkerModel.position
            )
        )
    }

    override fun addDriverMarker(marker: CarInfo) {
        map?.let { googleMap ->
            val options = MarkerOptions().apply {
                icon(BitmapDescriptorFactory.fromBitmap(marker.icon))
                anchor(marker.anchorX, marker.anchorY)
                position(LatLng(marker.position.latitude, marker.position.longitude))
            }
            // A repeated key overwrites the map entry, and the earlier marker stays on the map
            // without a reference.
            googleMap.addMarker(options)?.let { markersByKey[marker.key] = it }
        }
    }

    override fun addMarker(marker: PickupPoint) {
        // Only hides an existing marker by id. Nothing is created if the id is unknown.
        markersById[marker.id]?.isVisible = false
    }

    override fun addPickupPointBubble(pickupPointBubble: BubbleMarker) {
        // A null pickup point id is looked up as 0L, matching how updatePickupPointBubble stores
        // it. Nothing happens if no bubble exists for the id.
        bubbleMarkers[pickupPointBubble.pickupPoint.id ?: 0L]?.let { bubble ->
            pulseAnimator.apply {
                duration = 300
                removeAllUpdateListeners()
                addUpdateListener(MarkerAnimatorListener(bubble))
                // Calling start on the shared animator restarts it from 1 with the new bubble's
                // listener, so any bubble that was pulsing stops being updated.
                start()
            }
        }
    }

    override fun addPickupPointMarker(pickupPointMarker: PickupPoint) {
        // With no position nothing happens. Otherwise the camera animates to the point and the
        // presenter is told which pickup point was selected, even if the map is not ready.
        pickupPointMarker.position?.let { point ->
            val update = CameraUpdateFactory.newLatLng(geoPointToLatLng(point))
            map?.animateCamera(update)
            getPresenter().onPickupPointSelected(pickupPointMarker)
        }
    }

    override fun clearDriverMarkers() {
        // Only zooms the camera out by one step. No markers are touched.
        map?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    @StateStrategyType(SkipStrategy::class)
    override fun clearOverlays() {
    }

    /**
     * Removes only the user location marker and its accuracy circle. The null assignments let
     * setCurrentLocation start fresh.
     */
    override fun clearPickupMarkers() {
        currentLocationMarker?.remove()
        accuracyCircle?.remove()
        accuracyCircle = null
        currentLocationMarker = null
    }

    override fun drawGpsTrack(listGpsPosition: List<GeoPoint>, width: Float) {
        // The width is converted from dp to pixels, and the colour is the grey resolved lazily by
        // greyColor.
        val gpsTrack = GpsTrack(
            color = colorInt,
            width = dpToPx(resources, width).toFloat(),
            positions = listGpsPosition
        )
        map?.let { googleMap ->
            val options = PolylineOptions().apply {
                color(gpsTrack.color)
                width(gpsTrack.width)
                addAll(gpsTrack.positions.map { geoPointToLatLng(it) })
            }
            // The polyline is not stored, so only refreshMap's map.clear() removes it.
            googleMap.addPolyline(options)
        }
    }

    override fun drawGpsTrackList(gpsPositionList: List<GeoPoint>, bottomPaddingDp: Float) {
        // Screen size in pixels, with the bottom padding subtracted so the track fits above the
        // bottom panel.
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels - dpToPx(resources, bottomPaddingDp)
        // An empty list returns here, because LatLngBounds.Builder.build throws when nothing has
        // been included.
        if (gpsPositionList.isEmpty()) return
        val bounds = LatLngBounds.Builder().apply {
            for (point in gpsPositionList) {
                include(LatLng(point.latitude, point.longitude))
            }
        }.build()
        map?.apply {
            // This first fit uses the explicit screen size. computeBoundsZoom below moves the
            // camera several more times, so the final moveCamera or refreshLocation decides where
            // the camera ends.
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0))
            // maxZoomLevel is the upper clamp bound in drawPinToUserLine. If the fitted zoom plus 0.2
            // would pass it, the camera goes to the centre through refreshLocation at the default zoom
            // instead.
            if (computeBoundsZoom(bounds) + 0.2f > maxZoomLevel) {
                refreshLocation(Location("").apply {
                    latitude = bounds.center.latitude
                    longitude = bounds.center.longitude
                })
            } else {
                moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, computeBoundsZoom(bounds) + 0.2f))
            }
        }
    }

    /**
     * Moves the camera to the pin and draws the user's location separately, then reports the pin
     * location, not the user's, as the moved location.
     */
    override fun drawPinToUserLine(pinLocation: Location, userLocation: Location, zoomFraction: Double) {
        val map = map
        if (map != null) {
            // A zero fraction selects the default ratio DEFAULT_ZOOM_LEVEL_OSM /
            // MAX_ZOOM_LEVEL_OSM, which then scales the zoom span in the same way as a given
            // fraction.
            val zoom = if (zoomFraction == 0.0) {
                val total = MapConstants.DEFAULT_ZOOM_LEVEL_OSM / MapConstants.MAX_ZOOM_LEVEL_OSM.toDouble()
                (this.map?.let { it.maxZoomLevel - it.minZoomLevel })?.times(total.toFloat())
            } else {
                map?.let { it.maxZoomLevel - it.minZoomLevel }?.times(zoomFraction.toFloat())
            }
            val fittedZoom = zoom?.let { value ->
                this.map?.let {
                    // The zoom span (maximum less minimum) is scaled by the fraction, then by 0.95,
                    // then clamped to [minimum, maximum]. For example, maximum 21, minimum 2 and
                    // fraction 0.5 give 19 * 0.5 * 0.95 = 9.025.
                    val scaled = value * 0.95f
                    if (scaled < it.minZoomLevel) it.minZoomLevel else if (scaled > it.maxZoomLevel) it.maxZoomLevel else scaled
                }
            }
            if (fittedZoom != null) {
                val update = CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(locationToLatLng(pinLocation))
                        .zoom(fittedZoom)
                        .build()
                )
                map.moveCamera(update)
            }
            // The location marker and presenter updates run even when no zoom could be computed.
            setCurrentLocation(userLocation)
            getPresenter().onLocationShown()
            getPresenter().onMapMoved(pinLocation, getVisibleRegion())
        }
    }

    override fun hideMapLoading() {
        // Only zooms the camera in by one step.
        map?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    override fun highlightDriverMarker(marker: CarInfo) {
        // Hides the keyed marker without removing it, so updateDriverMarker can show it again.
        markersByKey[marker.key]?.isVisible = false
    }

    override fun highlightGpsPosition(@ColorInt color: Int, width: Float, gpsPosition: GeoPoint) {
        // The polyline is created on the first call with that call's colour and width. Later calls
        // only append points, and their colour and width are ignored. If the map is not ready,
        // nothing is created and the point is lost.
        if (routePolyline == null) {
            routePolyline = map?.addPolyline(
                PolylineOptions().apply {
                    color(color)
                    width(width)
                }
            )
        }
        // The points are read, extended and assigned back, because assigning the list is what
        // updates the drawn line.
        routePolyline?.points?.let {
            it.add(geoPointToLatLng(gpsPosition))
            routePolyline?.points = it
        }
    }

    /**
     * Builds a marker icon by loading the pickup point icon into a throwaway ImageView through
     * IconLoader, with an optional tint. The loaded drawable is then drawn onto an ARGB bitmap at
     * its intrinsic size.
     */
    override fun highlightMarker(marker: PickupPoint) {
        map?.let { googleMap ->
            if (marker.position != null) {
                val options = MarkerOptions().apply {
                    val context = requireContext()
                    val image = ImageView(context)
                    val loader = IconLoader(context, marker.iconRes, image)
                    marker.color?.let { loader.options().tint(it) }
                    icon(
                        image.drawable?.let { drawable ->
                            val h = drawable.intrinsicHeight
                            val w = drawable.intrinsicWidth
                            drawable.setBounds(0, 0, w, h)
                            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            drawable.draw(canvas)
                            BitmapDescriptorFactory.fromBitmap(bitmap)
                        }
                    )
                    position(LatLng(marker.position.latitude, marker.position.longitude))
                    anchor(0.5f, 0.5f)
                    // The id is stored as title so that marker clicks can report it to the
                    // presenter.
                    title(marker.id.toString())
                }
                // A second call for the same id replaces the stored reference, and the previous
                // marker stays on the map.
                googleMap.addMarker(options)?.let { markersById[marker.id] = it }
            }
        }
    }

    override fun highlightPickupPointBubble(pickupPointBubble: BubbleMarker) {
        // A null id maps to 0L, as in updatePickupPointBubble.
        val bubbleId = pickupPointBubble.pickupPoint.id ?: 0L
        bubbleMarkers[bubbleId]?.apply {
            // Cancels the shared animator even if it was pulsing another bubble, then removes this
            // bubble from the map.
            pulseAnimator.cancel()
            remove()
        }
        bubbleMarkers.remove(bubbleId)
    }

    @StateStrategyType(SkipStrategy::class)
    override fun centerOnUser() {
    }

    override fun refreshMap() {
        // Only markersById, bubbleMarkers, routePolyline and accuracyCircle are reset here.
        // markersByKey, gpsMarkers and currentLocationMarker keep their entries.
        markersById.clear()
        // map.clear() below removes every drawn object, including those still referenced in
        // markersByKey, gpsMarkers and currentLocationMarker.
        bubbleMarkers.clear()
        routePolyline = null
        accuracyCircle = null
        map?.clear()
    }

    override fun removeCustomMarker(customMarkerModel: Marker) {
        // Rebuilds the same key as addCustomMarker, position.toString(), so the marker added there
        // is found. Only the key is used.
        removeDriverMarker(
            CarInfo(
                icon = resourceToBitmap(resources, customMarkerModel.icon),
                key = customMarkerModel.position.toString(),
                position = customMarkerModel.position
            )
        )
    }

    override fun removeDriverMarker(marker: CarInfo) {
        // Removes the marker from the map first, then forgets the key. An unknown key does
        // nothing.
        markersByKey[marker.key]?.remove()
        markersByKey.remove(marker.key)
    }

    override fun removeMarker(marker: PickupPoint) {
        // Creates the marker on demand and then makes it visible. If the pickup point has no
        // position, highlightMarker adds nothing, so nothing is shown.
        if (markersById[marker.id] == null) {
            highlightMarker(marker)
        }
        markersById[marker.id]?.isVisible = true
    }

    @StateStrategyType(SkipStrategy::class)
    override fun removeOverlayFragment() {
    }

    override fun removePickupPointBubble(pickupPointBubble: BubbleMarker) {
        // Stops the pulse and restores full opacity and visibility on the bubble, undoing the zero
        // alpha set in onPause.
        bubbleMarkers[pickupPointBubble.pickupPoint.id]?.apply {
            pulseAnimator.cancel()
            alpha = 1f
            isVisible = true
        }
    }

    override fun resetZoom() {
    }

    override fun setCurrentLocation(currentLocation: Location) {
        // Each call removes the previous circle and marker and draws new ones, so repeated updates
        // never pile up.
        LocationInfo(currentLocation).let { location ->
            accuracyCircle?.remove()
            currentLocationMarker?.remove()
            // The accuracy circle is drawn only for a positive accuracy. Its radius is the
            // accuracy in metres.
            if (location.location.accuracy > 0) {
                accuracyCircle = map?.addCircle(
                    CircleOptions().apply {
                        center(locationToLatLng(location.location))
                        radius(location.location.accuracy.toDouble())
                        strokeWidth(
                            location.strokeWidth
                        )
                        strokeColor(ContextCompat.getColor(requireContext(), location.strokeColorRes))
                        fillColor(ContextCompat.getColor(requireContext(), location.fillColorRes))
                    }
                )
            }

            currentLocationMarker = map?.addMarker(
                MarkerOptions().apply {
                    position(locationToLatLng(location.location))
                    // Without a context or a drawable for location.iconRes, the marker gets no
                    // custom icon or anchor.
                    context?.let { context ->
                        ContextCompat.getDrawable(context, location.iconRes)?.let { drawable ->
                            icon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(drawable, null, null)))
                            anchor(0.5f, 0.5f)
                        }
                    }
                })
        }
    }

    override fun setGpsPosition(gpsIndex: Int, position: GeoPoint) {
        // The icon is a text bitmap with the 1-based index, so gpsIndex 0 shows "1".
        CarInfo(
            icon = ImageUtils.createTextBitmap(
                context,
                dpToPx(resources, 16f),
                (gpsIndex + 1).toString()
            ),
            key = position.toString(),
            position = position
        ).let { driver ->
            map?.let { googleMap ->
                MarkerOptions().apply {
                    icon(BitmapDescriptorFactory.fromBitmap(driver.icon))
                    anchor(driver.anchorX, driver.anchorY)
                    position(LatLng(driver.position.latitude, driver.position.longitude))
                }.run {
                    // Kept in gpsMarkers, so showMapLoading can remove all numbered markers at
                    // once.
                    googleMap.addMarker(this)?.let { gpsMarkers.add(it) }
                }
            }
        }
    }

    @StateStrategyType(AddToEndSingleStrategy::class)
    override fun setMapInteractive(interactive: Boolean) {
    }

    override fun setMapRotation(rotation: Float) {
    }

    override fun setOverlayVisible(visible: Boolean) {
    }

    override fun setUserLocation(currentLocation: Location) {
        // The old marker is moved first, but setCurrentLocation then removes it and draws a new
        // one at the same place.
        currentLocationMarker?.position = locationToLatLng(currentLocation)
        setCurrentLocation(currentLocation)
    }

    override fun setZoomLevel(bottomPadding: Float) {
        this.bottomPadding = bottomPadding
        // The top padding is fixed at 48 dp and the bottom padding comes from the parameter in dp.
        // The centre is reported after the padding is applied.
        map?.setPadding(0, dpToPx(resources, 48f), 0, dpToPx(resources, bottomPadding))
        getPresenter().onCenterChanged(getCenterX(), getCenterY())
    }

    @StateStrategyType(SkipStrategy::class)
    override fun showDriverMarker(driver: Driver, animate: Boolean) {
    }

    override fun showMapLoading() {
        // Removes every numbered GPS marker and the route polyline, so the next
        // highlightGpsPosition starts a new line.
        gpsMarkers.forEach(GoogleMarker::remove)
        gpsMarkers.clear()
        routePolyline?.remove()
        routePolyline = null
    }

    @StateStrategyType(SkipStrategy::class)
    override fun showOverlayFragment() {
    }

    override fun switchMapProvider(mapName: String) {
    }

    override fun updateDriverMarker(marker: CarInfo) {
        // Shows again a keyed marker hidden by highlightDriverMarker.
        markersByKey[marker.key]?.isVisible = true
    }

    override fun updateMarker(marker: PickupPoint) {
        // Removes the pickup point marker from the map and forgets its id.
        markersById[marker.id]?.remove()
        markersById.remove(marker.id)
    }

    override fun updatePickupPointBubble(pickupPointBubble: BubbleMarker) {
        map?.let { googleMap ->
            context?.let { context ->
                val markerId = pickupPointBubble.pickupPoint.id ?: 0L

                // An id that already has a bubble is skipped, so each pickup point gets at most
                // one bubble.
                if (markerId in bubbleMarkers.keys) {
                    return@let
                }

                // This `return` leaves the whole method when the place has no position.
                val point = pickupPointBubble.pickupPoint.place.position ?: return
                val bitmap = createBubbleBitmap(context, pickupPointBubble)

                val markerOptions = MarkerOptions().apply {
                    icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    position(LatLng(point.latitude, point.longitude))
                    visible(false)
                    // A negative vertical anchor puts the anchor point above the image, so the
                    // bubble appears just below the coordinate. It starts hidden until
                    // removePickupPointBubble shows it.
                    anchor(0.5f, -0.1f)
                    title(markerId.toString())
                }

                googleMap.addMarker(markerOptions)?.apply {
                    // The info window is opened through the MapListener adapter set in onMapReady.
                    showInfoWindow()
                    bubbleMarkers[markerId] = this
                }
            }
        }
    }

    override fun refreshLocationUpdate(location: Location) {
        refreshLocation(location)
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: GoogleMap) {
        // The map is stored before the listeners and the final onMapReady notice, so presenter
        // calls made from that notice already find it.
        this.map = googleMap
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.setInfoWindowAdapter(MapListener(googleMap))
        // Computed only on the first ready map and kept if onMapReady runs again.
        if (initialPixelY == null) {
            initialPixelY = googleMap.projection.toScreenLocation(googleMap.projection.visibleRegion.nearLeft).y.toDouble()
        }
        googleMap.setOnCameraIdleListener(cameraIdleListener)
        googleMap.setOnCameraMoveListener(cameraMoveListener)
        googleMap.setOnCameraMoveStartedListener(cameraChangeListener)
        googleMap.setOnMapClickListener { notifyPresenterTap() }
        googleMap.setOnMarkerClickListener { marker -> handleMarkerClick(marker) }
        getPresenter().onMapReady()
    }

    override fun onPause() {
        super.onPause()
        // The window switches to resize mode for the keyboard while paused and back to pan mode in
        // onResume.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Each bubble gets alpha 0 on pause, while removePickupPointBubble sets 1.
        bubbleMarkers.forEach { (_, mark) ->
            mark.alpha = 0f
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the layout has no SupportMapFragment with this id. getMapAsync later
        // calls onMapReady on this fragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.googleMapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    // Moves the camera to fit the bounds and returns the resulting zoom level.
    private fun zoomForBounds(bounds: LatLngBounds): Float {
        // The camera really moves, and newLatLngBounds without a size needs the map to be laid
        // out. With no map, 0.2 is returned.
        return map?.let { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
            googleMap.cameraPosition.zoom
        } ?: 0.2f
    }

    /**
     * Resolved once, on first use. If there is no context at that moment, black is cached for
     * good.
     */
    private val greyColor = lazy {
        context?.let { context ->
            ContextCompat.getColor(context, R.color.colorGrey)
        } ?: Color.BLACK
    }

    private val colorInt
        get() = greyColor.value

    private fun getDefaultLocation(): Location {
        // Uses the camera target, or (0, 0) when there is no map yet.
        val center = map?.cameraPosition?.target ?: LatLng(0.0, 0.0)
        return Location("defaultMap").apply {
            latitude = center.latitude
            longitude = center.longitude
        }
    }

    private fun getVisibleRegion(): TariffRequest? {
        // Returns null when the map or its projection is unavailable. Otherwise the visible bounds
        // go in northeast-then-southwest order.
        return map?.projection?.visibleRegion?.latLngBounds?.let { region ->
            TariffRequest(
                region.northeast.latitude,
                region.northeast.longitude,
                region.southwest.latitude,
                region.southwest.longitude
            )
        }
    }

    private fun getCenterX(): Int {
        // Screen x in pixels of the camera target, or 0 without a map.
        val center = map?.cameraPosition?.target ?: LatLng(0.0, 0.0)
        return map?.projection?.toScreenLocation(center)?.x ?: 0
    }

    private fun getCenterY(): Int {
        // Screen y in pixels of the camera target, or 0 without a map.
        val center = map?.cameraPosition?.target ?: LatLng(0.0, 0.0)
        return map?.projection?.toScreenLocation(center)?.y ?: 0
    }

    private val cameraMoveListener: () -> Unit = {
        onCameraMoveUpdate()
    }

    private val cameraIdleListener: () -> Unit = {
        onCameraIdleUpdate()
    }

    /**
     * Fires when a camera move starts and asks the presenter to refresh.
     */
    private val cameraChangeListener: () -> Unit = {
        notifyPresenterRefresh()
    }

    /**
     * Centres on the location at DEFAULT_ZOOM_LEVEL, redraws the location marker, then reports the
     * location shown, the moved location and the visible area around the new target.
     */
    override fun refreshLocation(location: Location) {
        map?.let { googleMap ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationToLatLng(location), MapConstants.DEFAULT_ZOOM_LEVEL.toFloat()))
            setCurrentLocation(location)
            getPresenter().onLocationShown()
            getPresenter().onMapMoved(location, getVisibleRegion())
            getPresenter().onVisibleAreaChanged(getDefaultLocation(), getVisibleRegion())
        }
    }

    // Picks the zoom of the horizontal spread when the vertical and horizontal
    // spreads differ strongly, otherwise the zoom of the diagonal spread.
    private fun computeBoundsZoom(bounds: LatLngBounds): Float {
        // Each axis pair is built from two points on opposite bearings from the centre, sqrt(2)
        // times the diagonal away. Each zoomForBounds call moves the camera, so the camera ends up
        // fitted to the horizontal pair.
        val diagonalStart = offsetLatLngByBearing(bounds, 225.0)
        val diagonalEnd = offsetLatLngByBearing(bounds, 45.0)
        val diagonalBounds = LatLngBounds.Builder().apply {
            include(diagonalStart)
            include(diagonalEnd)
        }.build()
        val diagonalZoom = zoomForBounds(diagonalBounds)

        val verticalStart = offsetLatLngByBearing(bounds, 0.0)
        val verticalEnd = offsetLatLngByBearing(bounds, 180.0)
        val verticalBounds = LatLngBounds.Builder().apply {
            include(verticalStart)
            include(verticalEnd)
        }.build()
        val verticalZoom = zoomForBounds(verticalBounds)

        val horizontalStart = offsetLatLngByBearing(bounds, 270.0)
        val horizontalEnd = offsetLatLngByBearing(bounds, 90.0)
        val horizontalBounds = LatLngBounds.Builder().apply {
            include(horizontalStart)
            include(horizontalEnd)
        }.build()
        val horizontalZoom = zoomForBounds(horizontalBounds)
        // For example, a vertical zoom of 12 and a horizontal zoom of 6 give a ratio of 2 ≥ 1.7,
        // so 6 is returned. Zooms of 12 and 10 give 1.2, so the diagonal zoom is used.
        return if (Math.max(verticalZoom, horizontalZoom) / Math.min(verticalZoom, horizontalZoom) >= 1.7) {
            horizontalZoom
        } else {
            diagonalZoom
        }
    }
}
