/* Stand-in for Google Play services' LocationRequest, under the mangled member names the app calls. */
package com.google.android.gms.location

class LocationRequest private constructor() {
    var priority = 102
        private set

    /** setPriority */
    fun i0(priority: Int): LocationRequest {
        this.priority = priority
        return this
    }

    companion object {
        /** create */
        @JvmStatic
        fun f0() = LocationRequest()
    }
}
