/*
 * Stand-in for Google Maps' CameraPosition (Google Maps cannot run here): the camera's target and
 * zoom, with its Builder.
 */
package com.google.android.gms.maps.model

/**
 * Has no tilt or bearing, which the library's CameraPosition also carries.
 */
class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(target: LatLng): Builder = apply { this.target = target }

        fun zoom(zoom: Float): Builder = apply { this.zoom = zoom }

        fun build() = CameraPosition(target, zoom)
    }
}
