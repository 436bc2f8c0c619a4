/*
 * Stand-in for Google Maps' BitmapDescriptorFactory and BitmapDescriptor (Google Maps cannot run
 * here): fromBitmap wraps the bitmap a marker is drawn with.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}
