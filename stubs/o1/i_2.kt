/* Stand-in for Google Play services' SettingsClient (mangled o1.i_2): runs the built call on this device. */
package o1

import a2.Task
import android.content.Context
import com.google.android.gms.common.api.internal.i_2 as TaskApiCall

class i_2(private val context: Context) {

    /** doRead */
    fun f(call: TaskApiCall): Task<Unit> {
        val error = call.remoteCall?.check(context)
        return Task(if (error == null) Unit else null, error)
    }
}
