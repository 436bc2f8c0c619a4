/*
 * Stand-in for Google Maps' MarkerOptions (icon, anchor, position, title, visible) and Marker (tag,
 * title, position, alpha, visibility, remove, showInfoWindow). Google Maps cannot run here. The
 * marker is an AnimatedMarker of the app: animation progress is drawn as its alpha.
 */
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap
import marker.AnimatedMarker

class MarkerOptions {
    var icon: BitmapDescriptor? = null
    var anchorX = 0.5f
    var anchorY = 1f
    var position = LatLng(0.0, 0.0)
    var title: String? = null
    var visible = true

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun anchor(x: Float, y: Float) = apply { anchorX = x; anchorY = y }
    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String) = apply { this.title = title }
    fun visible(visible: Boolean) = apply { this.visible = visible }
}

class Marker(val options: MarkerOptions, private val map: GoogleMap) : AnimatedMarker {
    var tag: Any? = null
    val title get() = options.title
    var position = options.position
    var alpha = 1f
    var isVisible = options.visible
    var infoWindowShown = false

    fun remove() {
        map.markers.remove(this)
    }

    fun showInfoWindow() {
        // The returned view is dropped and getInfoContents is never asked, where the library falls
        // back to it when getInfoWindow gives null.
        map.infoWindowAdapter?.getInfoWindow(this)
        infoWindowShown = true
    }

    override fun setAnimationProgress(progress: Float) {
        alpha = progress
    }
}
