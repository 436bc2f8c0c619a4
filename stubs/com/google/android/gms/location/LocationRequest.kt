/* Stand-in for Google Play services' LocationRequest: the priority of the updates asked for. */
package com.google.android.gms.location

class LocationRequest private constructor() {
    var priority = PRIORITY_BALANCED_POWER_ACCURACY
        private set

    /**
     * Stores any value, where the library's setPriority throws IllegalArgumentException for an
     * unknown priority.
     */
    fun setPriority(priority: Int): LocationRequest {
        this.priority = priority
        return this
    }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create() = LocationRequest()
    }
}
