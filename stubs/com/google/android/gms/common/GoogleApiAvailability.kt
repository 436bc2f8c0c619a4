/*
 * Stand-in for Google Play services' availability check (GoogleApiAvailability), which needs the
 * Play services app and cannot run here. It reports the services as available (code 0); only a
 * test's own call to setResultCode sets another code.
 */
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

class GoogleApiAvailability private constructor() {

    private var resultCode = 0

    /**
     * Returns the stored code without looking at the device, where the library checks the
     * installed Play services app.
     */
    fun isGooglePlayServicesAvailable(context: Context): Int = resultCode

    /** A plain dialog naming the error code. */
    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int, cancelListener: DialogInterface.OnCancelListener?): Dialog? =
        AlertDialog.Builder(activity)
            .setMessage("Google Play services error $errorCode")
            .setOnCancelListener(cancelListener)
            .create()

    fun setResultCode(code: Int) {
        resultCode = code
    }

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance() = instance
    }
}
