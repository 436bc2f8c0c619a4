/*
 * Stand-in for Google Play services' ResolvableApiException. Its resolution opens the system's
 * location settings for a result.
 */
package com.google.android.gms.common.api

import android.app.Activity
import android.content.Intent
import android.provider.Settings

class ResolvableApiException(statusCode: Int) : ApiException(statusCode) {
    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        // Always opens the system location settings, where the library launches the status's own
        // resolution.
        activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
    }
}
