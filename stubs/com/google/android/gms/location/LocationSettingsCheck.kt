/*
 * Stand-in for Google Play services' location settings check call: it checks the request against
 * the device's location providers and fails with RESOLUTION_REQUIRED when none is on.
 */
package com.google.android.gms.location

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.api.ResolvableApiException

class LocationSettingsCheck(private val request: LocationSettingsRequest) {

    fun check(context: Context): Exception? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Looks only at the GPS and network providers and ignores each request's priority, which
        // Play services weighs.
        val enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return if (enabled || request.requests.isEmpty()) null
        else ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)
    }
}
