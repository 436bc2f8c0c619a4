/* Stand-in for Google Play services' SettingsClient: runs the built call on this device. */
package com.google.android.gms.location

import android.content.Context
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.tasks.Task

class SettingsClient(private val context: Context) {

    fun doRead(call: TaskApiCall): Task<Unit> {
        // Runs the check at once on the calling thread, unlike the library's asynchronous call.
        val error = call.remoteCall?.check(context)
        return Task(if (error == null) Unit else null, error)
    }
}
