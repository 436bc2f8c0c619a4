/*
 * Stand-in for Google Maps' CircleOptions (f_2: f0 centre, h0 radius in metres, j0 stroke width,
 * i0 stroke colour, g0 fill colour) and Circle (e_2: a removes it). Google Maps cannot run here.
 */
package r1

import com.google.android.gms.maps.model.LatLng

class f_2 {
    var center: LatLng? = null
    var radius = 0.0
    var strokeWidth = 0f
    var strokeColor = 0
    var fillColor = 0

    fun f0(center: LatLng) = apply { this.center = center }
    fun h0(radius: Double) = apply { this.radius = radius }
    fun j0(width: Float) = apply { strokeWidth = width }
    fun i0(color: Int) = apply { strokeColor = color }
    fun g0(color: Int) = apply { fillColor = color }
}

class e_2(val options: f_2, private val owner: MutableList<e_2>) {
    fun a() {
        owner.remove(this)
    }
}
