/*
 * Stand-in for Google Play services' availability check (GoogleApiAvailability, called by its
 * mangled name n0.e_2), which needs the Play services app and cannot run here. It reports the
 * services as available (code 0); only a test's own call to setResultCode sets another code.
 */
package n0

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

class e_2 private constructor() {

    private var resultCode = 0

    /** isGooglePlayServicesAvailable */
    fun g(context: Context): Int = resultCode

    /** getErrorDialog: a plain dialog naming the error code. */
    fun d(activity: Activity, errorCode: Int, requestCode: Int, cancelListener: DialogInterface.OnCancelListener?): Dialog? =
        AlertDialog.Builder(activity)
            .setMessage("Google Play services error $errorCode")
            .setOnCancelListener(cancelListener)
            .create()

    fun setResultCode(code: Int) {
        resultCode = code
    }

    companion object {
        private val instance = e_2()

        /** getInstance */
        @JvmStatic
        fun f() = instance
    }
}
