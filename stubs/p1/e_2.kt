/*
 * Stand-in for Google Maps' OnMapReadyCallback (Google Maps cannot run here): V gets the map.
 */
package p1

interface e_2 {
    fun V(googleMap: c_2)
}
