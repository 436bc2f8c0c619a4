/*
 * Stand-in for Google Maps' GoogleMap (Google Maps cannot render here). It keeps markers,
 * polylines, circles and the camera (zoom clamped to 2..21), projects points on a Web Mercator
 * plane over its view, and fires the camera listeners on every camera change (move started, move,
 * idle); a tap on the view fires the marker or the map click. animateCamera and moveCamera both
 * move the camera at once here.
 */
package com.google.android.gms.maps

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sinh

class GoogleMap(private val view: View) {
    val markers = arrayListOf<Marker>()
    val polylines = arrayListOf<Polyline>()
    val circles = arrayListOf<Circle>()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private var onIdle: () -> Unit = {}
    private var onMove: () -> Unit = {}
    private var onMoveStarted: () -> Unit = {}
    private var onMapClick: (LatLng) -> Unit = {}
    private var onMarkerClick: (Marker) -> Unit = {}
    var infoWindowAdapter: InfoWindowAdapter? = null
        private set
    /**
     * Both limits are fixed here, where the library's maximum zoom depends on the map type and the
     * place shown.
     */
    val maxZoomLevel = 21f
    val minZoomLevel = 2f
    val uiSettings = UiSettings()
    val projection get() = Projection(this)

    init {
        view.setOnTouchListener(::onTouch)
    }

    fun addCircle(options: CircleOptions) = Circle(options, circles).also { circles.add(it) }

    fun addMarker(options: MarkerOptions) = Marker(options, this).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions) = Polyline(options, polylines).also { polylines.add(it) }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun clear() {
        markers.clear()
        polylines.clear()
        circles.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        val position = update.position(this)
        cameraPosition = CameraPosition(position.target, position.zoom.coerceIn(minZoomLevel, maxZoomLevel))
        // All three listeners run synchronously inside this call, and the move-started listener
        // gets no reason code, unlike the library's.
        onMoveStarted()
        onMove()
        onIdle()
    }

    fun setOnCameraIdleListener(listener: () -> Unit) { onIdle = listener }

    fun setOnMapClickListener(listener: (LatLng) -> Unit) { onMapClick = listener }

    fun setOnCameraMoveListener(listener: () -> Unit) { onMove = listener }

    fun setOnCameraMoveStartedListener(listener: () -> Unit) { onMoveStarted = listener }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter) { infoWindowAdapter = adapter }

    fun setOnMarkerClickListener(listener: (Marker) -> Unit) { onMarkerClick = listener }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    fun width() = view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels

    fun height() = view.height.takeIf { it > 0 } ?: view.resources.displayMetrics.heightPixels

    internal fun visibleWidth() = width() - paddingLeft - paddingRight

    internal fun visibleHeight() = height() - paddingTop - paddingBottom

    /** Centre of the padded area: where the camera target is drawn. */
    internal fun centerX() = paddingLeft + visibleWidth() / 2.0

    internal fun centerY() = paddingTop + visibleHeight() / 2.0

    @SuppressLint("ClickableViewAccessibility")
    private fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only the lift of a touch is handled, so drags and pinches never move the camera as the
        // library's gestures do; the marker most recently added within 48 px of the lift wins.
        if (event.action != MotionEvent.ACTION_UP) return true
        val projection = projection
        val marker = markers.lastOrNull {
            val point = projection.toScreenLocation(it.position)
            it.isVisible && hypot(point.x - event.x.toDouble(), point.y - event.y.toDouble()) < 48
        }
        // No default action follows a marker click, where the library centres the camera and opens
        // the info window unless its listener returns true.
        if (marker != null) onMarkerClick(marker) else onMapClick(projection.fromScreenLocation(Point(event.x.toInt(), event.y.toInt())))
        return true
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }
}

/** Screen points and the visible region for the map's current camera. */
class Projection(private val map: GoogleMap) {
    private val scale = CameraUpdateFactory.TILE * 2.0.pow(map.cameraPosition.zoom.toDouble())
    private val centerX = (map.cameraPosition.target.longitude + 180) / 360 * scale
    private val centerY = CameraUpdateFactory.mercatorY(map.cameraPosition.target.latitude) * scale

    fun toScreenLocation(point: LatLng) = Point(
        (map.centerX() + (point.longitude + 180) / 360 * scale - centerX).roundToInt(),
        (map.centerY() + CameraUpdateFactory.mercatorY(point.latitude) * scale - centerY).roundToInt()
    )

    fun fromScreenLocation(point: Point): LatLng {
        val x = centerX + point.x - map.centerX()
        val y = centerY + point.y - map.centerY()
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * y / scale)))), x / scale * 360 - 180)
    }

    val visibleRegion: VisibleRegion
        get() {
            val nearLeft = fromScreenLocation(Point(0, map.height()))
            val farRight = fromScreenLocation(Point(map.width(), 0))
            return VisibleRegion(
                nearLeft, fromScreenLocation(Point(map.width(), map.height())), fromScreenLocation(Point(0, 0)), farRight,
                LatLngBounds(nearLeft, farRight)
            )
        }
}

/**
 * The flags are only stored; no toolbar, location button or compass is drawn.
 */
class UiSettings {
    var isMapToolbarEnabled = true
    var isMyLocationButtonEnabled = true
    var isCompassEnabled = true
}
