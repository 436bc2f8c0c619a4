/* Stand-in for Google Play services' LocationSettingsStatusCodes: the two codes a settings check fails with. */
package com.google.android.gms.location

object LocationSettingsStatusCodes {
    const val RESOLUTION_REQUIRED = 6
    const val SETTINGS_CHANGE_UNAVAILABLE = 8502
}
