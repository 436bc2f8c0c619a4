/*
 * Stand-in for Google Maps' PolylineOptions (colour, width, addAll adds points) and Polyline
 * (points, read as a new list and set; remove). Google Maps cannot run here.
 */
package com.google.android.gms.maps.model

class PolylineOptions {
    var color = 0
    var width = 0f
    val points = arrayListOf<LatLng>()

    fun color(color: Int) = apply { this.color = color }
    fun width(width: Float) = apply { this.width = width }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
}

/**
 * Has no colour or width setters, unlike the library's Polyline; only points change.
 */
class Polyline(val options: PolylineOptions, private val owner: MutableList<Polyline>) {
    var points: MutableList<LatLng> = options.points.toMutableList()
        get() = field.toMutableList()
        set(value) {
            field = value.toMutableList()
        }

    fun remove() {
        owner.remove(this)
    }
}
