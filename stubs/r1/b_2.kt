/*
 * Stand-in for Google Maps' BitmapDescriptorFactory and BitmapDescriptor (Google Maps cannot run
 * here): a(bitmap) wraps the bitmap a marker is drawn with.
 */
package r1

import android.graphics.Bitmap

class BitmapDescriptor(val bitmap: Bitmap)

object b_2 {
    fun a(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}
