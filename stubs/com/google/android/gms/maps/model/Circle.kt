/*
 * Stand-in for Google Maps' CircleOptions (centre, radius in metres, stroke width and colour, fill
 * colour) and Circle (remove). Google Maps cannot run here.
 */
package com.google.android.gms.maps.model

class CircleOptions {
    var center: LatLng? = null
    var radius = 0.0
    var strokeWidth = 0f
    var strokeColor = 0
    var fillColor = 0

    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun fillColor(color: Int) = apply { fillColor = color }
}

/**
 * Has none of the library's setters; its options stay as added.
 */
class Circle(val options: CircleOptions, private val owner: MutableList<Circle>) {
    fun remove() {
        owner.remove(this)
    }
}
