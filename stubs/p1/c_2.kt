/*
 * Stand-in for Google Maps' GoogleMap (Google Maps cannot render here), under the names the app
 * calls. It keeps markers, polylines, circles and the camera (zoom clamped to 2..21), projects
 * points on a Web Mercator plane over its view, and fires the camera listeners on every camera
 * change (move started p, move o, idle m); a tap on the view fires the marker (r) or map (n)
 * click. a/b/c add a circle, marker, polyline; e animates and l moves the camera (both at once
 * here); f clears; g camera, h/i max/min zoom, j projection, k UI settings, q info window adapter,
 * s top/bottom padding.
 */
package p1

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sinh

class c_2(private val view: View) {
    val markers = arrayListOf<r1.h_2>()
    val polylines = arrayListOf<r1.k_2>()
    val circles = arrayListOf<r1.e_2>()
    private var camera = CameraPosition(LatLng(0.0, 0.0), 2f)
    private var paddingTop = 0
    private var paddingBottom = 0
    private var onIdle: () -> Unit = {}
    private var onMove: () -> Unit = {}
    private var onMoveStarted: () -> Unit = {}
    private var onMapClick: (LatLng) -> Unit = {}
    private var onMarkerClick: (r1.h_2) -> Unit = {}
    var infoWindowAdapter: InfoWindowAdapter? = null
        private set

    init {
        view.setOnTouchListener(::onTouch)
    }

    fun a(options: r1.f_2) = r1.e_2(options, circles).also { circles.add(it) }

    fun b(options: r1.i_2) = r1.h_2(options, this).also { markers.add(it) }

    fun c(options: r1.l_2) = r1.k_2(options, polylines).also { polylines.add(it) }

    fun e(update: CameraUpdate) = l(update)

    fun f() {
        markers.clear()
        polylines.clear()
        circles.clear()
    }

    fun g() = camera

    fun h() = 21f

    fun i() = 2f

    fun j() = Projection(this)

    private val uiSettings = UiSettings()

    fun k() = uiSettings

    fun l(update: CameraUpdate) {
        val position = update.position(this)
        camera = CameraPosition(position.target, position.b.coerceIn(i(), h()))
        onMoveStarted()
        onMove()
        onIdle()
    }

    fun m(listener: () -> Unit) { onIdle = listener }

    fun n(listener: (LatLng) -> Unit) { onMapClick = listener }

    fun o(listener: () -> Unit) { onMove = listener }

    fun p(listener: () -> Unit) { onMoveStarted = listener }

    fun q(adapter: InfoWindowAdapter) { infoWindowAdapter = adapter }

    fun r(listener: (r1.h_2) -> Unit) { onMarkerClick = listener }

    fun s(top: Int, bottom: Int) {
        paddingTop = top
        paddingBottom = bottom
    }

    fun width() = view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels

    fun height() = view.height.takeIf { it > 0 } ?: view.resources.displayMetrics.heightPixels

    internal fun visibleWidth() = width()

    internal fun visibleHeight() = height() - paddingTop - paddingBottom

    /** Centre of the padded area: where the camera target is drawn. */
    internal fun centerY() = paddingTop + visibleHeight() / 2.0

    @SuppressLint("ClickableViewAccessibility")
    private fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return true
        val projection = j()
        val marker = markers.lastOrNull {
            val point = projection.c(it.position)
            it.visible && hypot(point.x - event.x.toDouble(), point.y - event.y.toDouble()) < 48
        }
        if (marker != null) onMarkerClick(marker) else onMapClick(projection.a(Point(event.x.toInt(), event.y.toInt())))
        return true
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: r1.h_2): View?
        fun getInfoContents(marker: r1.h_2): View?
    }

    /** Screen points and the visible region (b) for the current camera. */
    class Projection(private val map: c_2) {
        private val scale = b_2.TILE * 2.0.pow(map.camera.b.toDouble())
        private val centerX = (map.camera.target.longitude + 180) / 360 * scale
        private val centerY = b_2.mercatorY(map.camera.target.latitude) * scale

        fun c(point: LatLng) = Point(
            (map.width() / 2.0 + (point.longitude + 180) / 360 * scale - centerX).roundToInt(),
            (map.centerY() + b_2.mercatorY(point.latitude) * scale - centerY).roundToInt()
        )

        fun a(point: Point): LatLng {
            val x = centerX + point.x - map.width() / 2.0
            val y = centerY + point.y - map.centerY()
            return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * y / scale)))), x / scale * 360 - 180)
        }

        fun b(): VisibleRegion {
            val nearLeft = a(Point(0, map.height()))
            val farRight = a(Point(map.width(), 0))
            return VisibleRegion(nearLeft, a(Point(map.width(), map.height())), a(Point(0, 0)), farRight, LatLngBounds(nearLeft, farRight))
        }
    }

    /** a near left, b near right, c far left, d far right, e their bounds. */
    class VisibleRegion(
        @JvmField val a: LatLng,
        @JvmField val b: LatLng,
        @JvmField val c: LatLng,
        @JvmField val d: LatLng,
        @JvmField val e: LatLngBounds
    )

    /** c disables the map toolbar, d the my-location button, e the compass. */
    class UiSettings {
        var toolbarEnabled = true
        var myLocationButtonEnabled = true
        var compassEnabled = true

        fun c() { toolbarEnabled = false }

        fun d(enabled: Boolean) { myLocationButtonEnabled = enabled }

        fun e(enabled: Boolean) { compassEnabled = enabled }
    }
}
