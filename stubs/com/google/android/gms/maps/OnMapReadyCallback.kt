/*
 * Stand-in for Google Maps' OnMapReadyCallback (Google Maps cannot run here): onMapReady gets the map.
 */
package com.google.android.gms.maps

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
