/*
 * Stand-in for Google Play services' settings-check call (mangled o1.j0_2): it checks the request
 * against the device's location providers and fails with RESOLUTION_REQUIRED when none is on.
 */
package o1

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes

class j0_2(private val request: e_2) {

    fun check(context: Context): Exception? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return if (enabled || request.requests.isEmpty()) null
        else ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)
    }
}
