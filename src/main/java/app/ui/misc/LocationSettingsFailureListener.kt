/*
 * Handles failed Play services location-settings checks. A RESOLUTION_REQUIRED status that carries
 * a ResolvableApiException starts the system resolution flow on the activity with request code 1,
 * and the result comes back to that activity's onActivityResult. Other ApiException statuses show
 * a short toast, and exceptions of any other type are ignored.
 */
package app.ui.misc

import android.app.Activity
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener

class LocationSettingsFailureListener(val activity: Activity) : OnFailureListener {

    val requestCode = 1

    override fun onFailure(exception: Exception) {
        if (exception is ApiException) {
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    if (exception is ResolvableApiException) {
                        exception.startResolutionForResult(activity, requestCode)
                    }
                }

                else -> {
                    Toast.makeText(
                        activity.applicationContext,
                        exception.message ?: "Location settings error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
