/*
 * Stand-in for Google Maps' LatLng (Google Maps cannot run here): a point in degrees.
 */
package com.google.android.gms.maps.model

/**
 * Keeps values as given, where the library clamps latitude and wraps longitude.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
