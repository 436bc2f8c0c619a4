/*
 * Stand-in for Google Maps' MarkerOptions (i_2: h0 icon, f0 anchor, i0 position, k0 title, l0
 * starts hidden) and Marker (h_2: a tag, b title, c removes it, d alpha, h position, j shows its
 * info window, l visibility). Google Maps cannot run here. The marker is an AnimatedMarker of the
 * app: animation progress is drawn as its alpha.
 */
package r1

import com.google.android.gms.maps.model.LatLng
import marker.AnimatedMarker

class i_2 {
    var icon: BitmapDescriptor? = null
    var anchorX = 0.5f
    var anchorY = 1f
    var position = LatLng(0.0, 0.0)
    var title: String? = null
    var visible = true

    fun h0(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun f0(x: Float, y: Float) = apply { anchorX = x; anchorY = y }
    fun i0(position: LatLng) = apply { this.position = position }
    fun k0(title: String) = apply { this.title = title }
    fun l0() = apply { visible = false }
}

class h_2(val options: i_2, private val map: p1.c_2) : AnimatedMarker {
    var tag: Any? = null
    var position = options.position
    var alpha = 1f
    var visible = options.visible
    var infoWindowShown = false

    fun a() = tag

    fun b() = options.title

    fun c() {
        map.markers.remove(this)
    }

    fun d(alpha: Float) {
        this.alpha = alpha
    }

    fun h(position: LatLng) {
        this.position = position
    }

    fun j() {
        map.infoWindowAdapter?.getInfoWindow(this)
        infoWindowShown = true
    }

    fun l(visible: Boolean) {
        this.visible = visible
    }

    override fun setAnimationProgress(progress: Float) = d(progress)
}
