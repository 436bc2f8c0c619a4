/*
 * Stand-in for Google Play services' TaskApiCall and its builder: holds the call to run and its
 * method key.
 */
package com.google.android.gms.common.api.internal

import com.google.android.gms.location.LocationSettingsCheck

class TaskApiCall(val remoteCall: LocationSettingsCheck?, val methodKey: Int) {

    class Builder {
        private var remoteCall: LocationSettingsCheck? = null
        private var methodKey = 0

        /**
         * Takes a LocationSettingsCheck, where the library's run takes a generic RemoteCall.
         */
        fun run(call: LocationSettingsCheck): Builder {
            remoteCall = call
            return this
        }

        fun setMethodKey(key: Int): Builder {
            methodKey = key
            return this
        }

        fun build() = TaskApiCall(remoteCall, methodKey)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
