/*
 * Stand-in for Google Maps' PolylineOptions (l_2: g0 colour, h0 width, f0 adds points) and
 * Polyline (k_2: a the points as a new list, b removes it, c sets the points). Google Maps cannot
 * run here.
 */
package r1

import com.google.android.gms.maps.model.LatLng

class l_2 {
    var color = 0
    var width = 0f
    val points = arrayListOf<LatLng>()

    fun g0(color: Int) = apply { this.color = color }
    fun h0(width: Float) = apply { this.width = width }
    fun f0(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
}

class k_2(val options: l_2, private val owner: MutableList<k_2>) {
    private var points: List<LatLng> = options.points.toList()

    fun a(): MutableList<LatLng> = points.toMutableList()

    fun b() {
        owner.remove(this)
    }

    fun c(points: List<LatLng>) {
        this.points = points.toList()
    }
}
