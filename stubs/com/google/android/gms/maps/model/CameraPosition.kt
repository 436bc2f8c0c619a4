/*
 * Stand-in for Google Maps' CameraPosition (Google Maps cannot run here): the camera's target and
 * zoom (b), with the Builder under the names the app calls (e = zoom).
 */
package com.google.android.gms.maps.model

class CameraPosition(@JvmField val target: LatLng, @JvmField val b: Float) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(target: LatLng): Builder = apply { this.target = target }

        fun e(zoom: Float): Builder = apply { this.zoom = zoom }

        fun build() = CameraPosition(target, zoom)
    }
}
