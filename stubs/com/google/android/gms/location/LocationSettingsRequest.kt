/*
 * Stand-in for Google Play services' LocationSettingsRequest and its Builder: the location
 * requests whose settings are checked.
 */
package com.google.android.gms.location

class LocationSettingsRequest(val requests: List<LocationRequest>, val alwaysShow: Boolean) {

    class Builder {
        private val requests = mutableListOf<LocationRequest>()
        private var alwaysShow = false

        fun addLocationRequest(request: LocationRequest): Builder {
            requests += request
            return this
        }

        /**
         * Only stored: the settings check here never reads it, though the library uses it for its
         * settings dialog.
         */
        fun setAlwaysShow(show: Boolean): Builder {
            alwaysShow = show
            return this
        }

        fun build() = LocationSettingsRequest(requests.toList(), alwaysShow)
    }
}
