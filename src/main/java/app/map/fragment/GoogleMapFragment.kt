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
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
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

class GoogleMapFragment : BaseFragment(), MapViewContract, p1.e_2 {

    private fun getPresenter(): MapPresenter<*> {
        return (parentFragment as BaseMapFragment<*, *>).presenter
    }

    private fun notifyPresenterRefresh() {
        getPresenter().onRefresh()
    }

    private fun handleMarkerClick(marker: r1.h_2) {
        // Bubble markers are told apart by the "bubble" string. Any other marker goes to
        // onMarkerClick with its id, or "" when that id is null.
        if (marker.a()?.toString() == "bubble") {
            getPresenter().onBubbleClick(marker.b())
        } else {
            getPresenter().onMarkerClick(marker.b() ?: "")
        }
    }

    private fun notifyPresenterTap() {
        getPresenter().onMapClick()
    }

    private fun onCameraIdleUpdate() {
        val map = map
        if (map != null) {
            val cameraZoom = map.g().b
            // The reported zoom is the current value divided by h(), for example 10.5 / 21 = 0.5.
            val zoomLevel = this.map?.let { (cameraZoom / it.h()).toDouble() }
            if (zoomLevel != null) {
                getPresenter().onZoomChanged(zoomLevel)
            }
            getPresenter().onMapMoved(getDefaultLocation(), getVisibleRegion())
            getPresenter().onCenterChanged(getCenterX(), getCenterY())
            getPresenter().onVisibleAreaChanged(getDefaultLocation(), getVisibleRegion())
        }
    }

    private fun onCameraMoveUpdate() {
        val map = map
        if (map != null) {
            val cameraZoom = map.g().b
            val zoomLevel = this.map?.let { (cameraZoom / it.h()).toDouble() }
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
        val distance = northeast.distanceTo(southwest).toDouble()
        // 6371009.0 is the mean Earth radius in metres, so d is the angular distance in radians.
        // For a 1000 m diagonal, 1000 * sqrt(2) ≈ 1414 m gives d ≈ 2.22e-4 rad ≈ 0.0127°.
        val d = distance * Math.sqrt(2.0) / 6371009.0
        val rad = Math.toRadians(bearing)
        val centerLat = Math.toRadians(center.latitude)
        val centerLng = Math.toRadians(center.longitude)
        val sinLat = Math.sin(centerLat)
        val cosD = Math.cos(d)
        val sinD = Math.sin(d)
        val cosLat = Math.cos(centerLat)
        // Great-circle destination point. With bearing 0, sin(rad) is 0, so the longitude stays at
        // the centre and the latitude grows by d.
        val sinNewLat = sinD * cosLat * Math.cos(rad) + cosD * sinLat
        val newLat = Math.asin(sinNewLat)
        val newLng = centerLng + Math.atan2(
            sinD * cosLat * Math.sin(rad),
            cosD - sinLat * sinNewLat
        )
        return LatLng(Math.toDegrees(newLat), Math.toDegrees(newLng))
    }

    private var map: p1.c_2? = null
    private var accuracyCircle: r1.e_2? = null
    private var currentLocationMarker: r1.h_2? = null
    private var initialPixelY: Double? = null
    private var bottomPadding: Float = 0f

    private val markersByKey = hashMapOf<String, r1.h_2>()
    private val markersById = hashMapOf<Long, r1.h_2>()
    private val bubbleMarkers = hashMapOf<Long?, r1.h_2>()
    private val pulseAnimator = ValueAnimator.ofFloat(1f, 0f)
    private val gpsMarkers = arrayListOf<r1.h_2>()
    private var routePolyline: r1.k_2? = null

    override val layoutId: Int get() {
        return R.layout.fragment_google
    }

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
            val options = r1.i_2().apply {
                h0(r1.b_2.a(marker.icon))
                f0(marker.anchorX, marker.anchorY)
                i0(LatLng(marker.position.latitude, marker.position.longitude))
            }
            googleMap.b(options)?.let { markersByKey[marker.key] = it }
        }
    }

    override fun addMarker(marker: PickupPoint) {
        markersById[marker.id]?.l(false)
    }

    override fun addPickupPointBubble(pickupPointBubble: BubbleMarker) {
        // A null id is folded to 0L to match the key used by updatePickupPointBubble.
        bubbleMarkers[pickupPointBubble.pickupPoint.id ?: 0L]?.let { bubble ->
            pulseAnimator.apply {
                duration = 300
                removeAllUpdateListeners()
                addUpdateListener(MarkerAnimatorListener(bubble))
                start()
            }
        }
    }

    override fun addPickupPointMarker(pickupPointMarker: PickupPoint) {
        pickupPointMarker.position?.let { point ->
            val update = p1.b_2.b(geoPointToLatLng(point))
            map?.e(update)
            getPresenter().onPickupPointSelected(pickupPointMarker)
        }
    }

    override fun clearDriverMarkers() {
        map?.l(p1.b_2.g())
    }

    @StateStrategyType(SkipStrategy::class)
    override fun clearOverlays() {
    }

    override fun clearPickupMarkers() {
        currentLocationMarker?.c()
        accuracyCircle?.a()
        accuracyCircle = null
        currentLocationMarker = null
    }

    override fun drawGpsTrack(listGpsPosition: List<GeoPoint>, width: Float) {
        val gpsTrack = GpsTrack(
            color = colorInt,
            width = dpToPx(resources, width).toFloat(),
            positions = listGpsPosition
        )
        map?.let { googleMap ->
            val options = r1.l_2().apply {
                g0(gpsTrack.color)
                h0(gpsTrack.width)
                f0(gpsTrack.positions.map { geoPointToLatLng(it) })
            }
            googleMap.c(options)
        }
    }

    override fun drawGpsTrackList(gpsPositionList: List<GeoPoint>, bottomPaddingDp: Float) {
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels - dpToPx(resources, bottomPaddingDp)
        // LatLngBounds.Builder.build() throws on an empty builder, so an empty track must return
        // before the bounds are built.
        if (gpsPositionList.isEmpty()) return
        val bounds = LatLngBounds.Builder().apply {
            for (point in gpsPositionList) {
                include(LatLng(point.latitude, point.longitude))
            }
        }.build()
        map?.apply {
            l(p1.b_2.d(bounds, width, height))
            // h() is the upper clamp bound in drawPinToUserLine. If the fitted zoom plus 0.2 would
            // pass it, the camera goes to the centre through refreshLocation at the default zoom
            // instead.
            if (computeBoundsZoom(bounds) + 0.2f > h()) {
                refreshLocation(Location("").apply {
                    latitude = bounds.center.latitude
                    longitude = bounds.center.longitude
                })
            } else {
                l(p1.b_2.e(bounds.center, computeBoundsZoom(bounds) + 0.2f))
            }
        }
    }

    override fun drawPinToUserLine(pinLocation: Location, userLocation: Location, zoomFraction: Double) {
        val map = map
        if (map != null) {
            // A zoomFraction of exactly 0.0 falls back to DEFAULT_ZOOM_LEVEL_OSM /
            // MAX_ZOOM_LEVEL_OSM as the fraction.
            val zoom = if (zoomFraction == 0.0) {
                val total = MapConstants.DEFAULT_ZOOM_LEVEL_OSM / MapConstants.MAX_ZOOM_LEVEL_OSM.toDouble()
                (this.map?.let { it.h() - it.i() })?.times(total.toFloat())
            } else {
                map?.let { it.h() - it.i() }?.times(zoomFraction.toFloat())
            }
            val fittedZoom = zoom?.let { value ->
                this.map?.let {
                    // The span h() - i() is scaled by the fraction, then by 0.95, then clamped to
                    // [i(), h()]. For example, h() = 21, i() = 2 and fraction 0.5 give 19 * 0.5 *
                    // 0.95 = 9.025.
                    val scaled = value * 0.95f
                    if (scaled < it.i()) it.i() else if (scaled > it.h()) it.h() else scaled
                }
            }
            if (fittedZoom != null) {
                val update = p1.b_2.a(
                    CameraPosition.Builder()
                        .target(locationToLatLng(pinLocation))
                        .e(fittedZoom)
                        .build()
                )
                map.l(update)
            }
            setCurrentLocation(userLocation)
            getPresenter().onLocationShown()
            getPresenter().onMapMoved(pinLocation, getVisibleRegion())
        }
    }

    override fun hideMapLoading() {
        map?.l(p1.b_2.f())
    }

    override fun highlightDriverMarker(marker: CarInfo) {
        markersByKey[marker.key]?.l(false)
    }

    override fun highlightGpsPosition(@ColorInt color: Int, width: Float, gpsPosition: GeoPoint) {
        // The line is created lazily with the first call's color and width. Later values for these
        // are ignored until routePolyline is reset to null.
        if (routePolyline == null) {
            routePolyline = map?.c(
                r1.l_2().apply {
                    g0(color)
                    h0(width)
                }
            )
        }
        routePolyline?.a()?.let {
            it.add(geoPointToLatLng(gpsPosition))
            routePolyline?.c(it)
        }
    }

    override fun highlightMarker(marker: PickupPoint) {
        map?.let { googleMap ->
            if (marker.position != null) {
                val options = r1.i_2().apply {
                    val context = requireContext()
                    val image = ImageView(context)
                    val loader = IconLoader(context, marker.iconRes, image)
                    marker.color?.let { loader.options().tint(it) }
                    // If the loader leaves the ImageView without a drawable, null is passed here.
                    h0(
                        image.drawable?.let { drawable ->
                            val h = drawable.intrinsicHeight
                            val w = drawable.intrinsicWidth
                            drawable.setBounds(0, 0, w, h)
                            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            drawable.draw(canvas)
                            r1.b_2.a(bitmap)
                        }
                    )
                    i0(LatLng(marker.position.latitude, marker.position.longitude))
                    f0(0.5f, 0.5f)
                    k0(marker.id.toString())
                }
                googleMap.b(options)?.let { markersById[marker.id] = it }
            }
        }
    }

    override fun highlightPickupPointBubble(pickupPointBubble: BubbleMarker) {
        val bubbleId = pickupPointBubble.pickupPoint.id ?: 0L
        bubbleMarkers[bubbleId]?.apply {
            // pulseAnimator is one instance shared by every bubble, so it is cancelled before this
            // bubble's marker is dropped.
            pulseAnimator.cancel()
            c()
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
        bubbleMarkers.clear()
        routePolyline = null
        accuracyCircle = null
        map?.f()
    }

    override fun removeCustomMarker(customMarkerModel: Marker) {
        removeDriverMarker(
            CarInfo(
                icon = resourceToBitmap(resources, customMarkerModel.icon),
                key = customMarkerModel.position.toString(),
                position = customMarkerModel.position
            )
        )
    }

    override fun removeDriverMarker(marker: CarInfo) {
        markersByKey[marker.key]?.c()
        markersByKey.remove(marker.key)
    }

    override fun removeMarker(marker: PickupPoint) {
        // A missing marker is created first so that the call below finds it. If the point has no
        // position, nothing is created and the call is skipped.
        if (markersById[marker.id] == null) {
            highlightMarker(marker)
        }
        markersById[marker.id]?.l(true)
    }

    @StateStrategyType(SkipStrategy::class)
    override fun removeOverlayFragment() {
    }

    override fun removePickupPointBubble(pickupPointBubble: BubbleMarker) {
        bubbleMarkers[pickupPointBubble.pickupPoint.id]?.apply {
            pulseAnimator.cancel()
            d(1f)
            l(true)
        }
    }

    override fun resetZoom() {
    }

    override fun setCurrentLocation(currentLocation: Location) {
        LocationInfo(currentLocation).let { location ->
            accuracyCircle?.a()
            currentLocationMarker?.c()
            // Android reports an accuracy of 0 when none is known, so no circle is drawn in that
            // case.
            if (location.location.accuracy > 0) {
                accuracyCircle = map?.a(
                    r1.f_2().apply {
                        f0(locationToLatLng(location.location))
                        h0(location.location.accuracy.toDouble())
                        j0(
                            location.strokeWidth
                        )
                        i0(ContextCompat.getColor(requireContext(), location.strokeColorRes))
                        g0(ContextCompat.getColor(requireContext(), location.fillColorRes))
                    }
                )
            }

            currentLocationMarker = map?.b(
                r1.i_2().apply {
                    i0(locationToLatLng(location.location))
                    // Without an attached context, the marker is added with no icon or anchor set.
                    context?.let { context ->
                        ContextCompat.getDrawable(context, location.iconRes)?.let { drawable ->
                            h0(r1.b_2.a(drawableToBitmap(drawable, null, null)))
                            f0(0.5f, 0.5f)
                        }
                    }
                })
        }
    }

    override fun setGpsPosition(i: Int, position: GeoPoint) {
        CarInfo(
            icon = ImageUtils.createTextBitmap(
                context,
                dpToPx(resources, 16f),
                (i + 1).toString()
            ),
            key = position.toString(),
            position = position
        ).let { driver ->
            map?.let { googleMap ->
                r1.i_2().apply {
                    h0(r1.b_2.a(driver.icon))
                    f0(driver.anchorX, driver.anchorY)
                    i0(LatLng(driver.position.latitude, driver.position.longitude))
                }.run {
                    googleMap.b(this)?.let { gpsMarkers.add(it) }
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
        currentLocationMarker?.h(locationToLatLng(currentLocation))
        setCurrentLocation(currentLocation)
    }

    override fun setZoomLevel(bottomPadding: Float) {
        // bottomPadding is kept in dp. The 48 dp value is fixed.
        this.bottomPadding = bottomPadding
        map?.s(dpToPx(resources, 48f), dpToPx(resources, bottomPadding))
        // The centre's screen point is sent again right after the padding call.
        getPresenter().onCenterChanged(getCenterX(), getCenterY())
    }

    @StateStrategyType(SkipStrategy::class)
    override fun showDriverMarker(driver: Driver, z: Boolean) {
    }

    override fun showMapLoading() {
        gpsMarkers.forEach(r1.h_2::c)
        gpsMarkers.clear()
        routePolyline?.b()
        routePolyline = null
    }

    @StateStrategyType(SkipStrategy::class)
    override fun showOverlayFragment() {
    }

    override fun switchMapProvider(mapName: String) {
    }

    override fun updateDriverMarker(marker: CarInfo) {
        markersByKey[marker.key]?.l(true)
    }

    override fun updateMarker(marker: PickupPoint) {
        markersById[marker.id]?.c()
        markersById.remove(marker.id)
    }

    override fun updatePickupPointBubble(pickupPointBubble: BubbleMarker) {
        map?.let { googleMap ->
            context?.let { context ->
                val markerId = pickupPointBubble.pickupPoint.id ?: 0L

                // At most one bubble per id. A null id folds to 0L, so all bubbles without an id
                // share one slot.
                if (markerId in bubbleMarkers.keys) {
                    return@let
                }

                // This plain return leaves the whole function, not just the let block.
                val point = pickupPointBubble.pickupPoint.place.position ?: return
                val bitmap = createBubbleBitmap(context, pickupPointBubble)

                val markerOptions = r1.i_2().apply {
                    h0(r1.b_2.a(bitmap))
                    i0(LatLng(point.latitude, point.longitude))
                    l0()
                    f0(0.5f, -0.1f)
                    k0(markerId.toString())
                }

                googleMap.b(markerOptions)?.apply {
                    j()
                    bubbleMarkers[markerId] = this
                }
            }
        }
    }

    override fun refreshLocationUpdate(location: Location) {
        refreshLocation(location)
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun V(googleMap: p1.c_2) {
        this.map = googleMap
        googleMap.k().d(false)
        googleMap.k().e(false)
        googleMap.k().c()
        googleMap.q(MapListener(googleMap))
        // initialPixelY is captured only on the first ready callback and kept across later ones.
        if (initialPixelY == null) {
            initialPixelY = googleMap.j().c(googleMap.j().b().a).y.toDouble()
        }
        googleMap.m(cameraIdleListener)
        googleMap.o(cameraMoveListener)
        googleMap.p(cameraChangeListener)
        googleMap.n { notifyPresenterTap() }
        googleMap.r { marker -> handleMarkerClick(marker) }
        getPresenter().onMapReady()
    }

    override fun onPause() {
        super.onPause()
        // ADJUST_RESIZE is set while paused and ADJUST_PAN while resumed.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Each bubble gets d(0f) on pause, while removePickupPointBubble passes 1f.
        bubbleMarkers?.forEach { (_, mark) ->
            mark.d(0f)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapFragment = childFragmentManager.findFragmentById(R.id.googleMapFragment) as SupportMapFragment
        val googleFragment = childFragmentManager.findFragmentById(R.id.googleMapFragment)
        googleFragment?.view
        mapFragment.g6(this)
    }

    // Moves the camera to fit the bounds and returns the resulting zoom level.
    private fun zoomForBounds(bounds: LatLngBounds): Float {
        return map?.let { _map ->
            _map.l(p1.b_2.c(bounds))
            val position = _map.g()
            position.b
        } ?: 0.2f
    }

    /**
     * The colour is resolved on first read and then cached. Without a context at that moment, it
     * stays Color.BLACK.
     */
    private val greyColor = lazy {
        context?.let { context ->
            ContextCompat.getColor(context, R.color.colorGrey)
        } ?: Color.BLACK
    }

    private val colorInt
        get() = greyColor.value

    private fun getDefaultLocation(): Location {
        // With no map, this falls back to 0,0 as the location.
        val center = map?.g()?.target ?: LatLng(0.0, 0.0)
        return Location("defaultMap").apply {
            latitude = center.latitude
            longitude = center.longitude
        }
    }

    private fun getVisibleRegion(): TariffRequest? {
        // Returns null when the map or any part of the region chain is null.
        return map?.j()?.b()?.e?.let { region ->
            TariffRequest(
                region.northeast.latitude,
                region.northeast.longitude,
                region.southwest.latitude,
                region.southwest.longitude
            )
        }
    }

    private fun getCenterX(): Int {
        val center = map?.g()?.target ?: LatLng(0.0, 0.0)
        // With no map, or no point for the centre, this returns 0.
        return map?.j()?.c(center)?.x ?: 0
    }

    private fun getCenterY(): Int {
        val center = map?.g()?.target ?: LatLng(0.0, 0.0)
        return map?.j()?.c(center)?.y ?: 0
    }

    private val cameraMoveListener: () -> Unit = {
        onCameraMoveUpdate()
    }

    private val cameraIdleListener: () -> Unit = {
        onCameraIdleUpdate()
    }

    private val cameraChangeListener: () -> Unit = {
        notifyPresenterRefresh()
    }

    override fun refreshLocation(location: Location) {
        map?.let { googleMap ->
            googleMap.l(p1.b_2.e(locationToLatLng(location), MapConstants.DEFAULT_ZOOM_LEVEL.toFloat()))
            setCurrentLocation(location)
            getPresenter().onLocationShown()
            getPresenter().onMapMoved(location, getVisibleRegion())
            getPresenter().onVisibleAreaChanged(getDefaultLocation(), getVisibleRegion())
        }
    }

    // Picks the zoom of the horizontal spread when the vertical and horizontal
    // spreads differ strongly, otherwise the zoom of the diagonal spread.
    private fun computeBoundsZoom(bounds: LatLngBounds): Float {
        val diagonalStart = offsetLatLngByBearing(bounds, 225.0)
        val diagonalEnd = offsetLatLngByBearing(bounds, 45.0)
        val diagonalBounds = LatLngBounds.Builder().apply {
            include(diagonalStart)
            include(diagonalEnd)
        }.build()
        // Each zoomForBounds call passes a new update to the map and reads back the value at once,
        // so the three calls must stay in this order. Each returns 0.2f when there is no map.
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
        // The vertical and horizontal points lie the same distance from the centre, so only their
        // zooms are compared. For example, vertical 10 and horizontal 17 give 17 / 10 = 1.7, which
        // picks the horizontal zoom, while 10 and 16 pick the diagonal zoom.
        return if (Math.max(verticalZoom, horizontalZoom) / Math.min(verticalZoom, horizontalZoom) >= 1.7) {
            horizontalZoom
        } else {
            diagonalZoom
        }
    }
}
