/*
 * Stand-in for Google Play services' TaskApiCall and its builder (mangled i_2 and i_2.a()): holds
 * the call to run and its method key.
 */
package com.google.android.gms.common.api.internal

import o1.j0_2

class i_2(val remoteCall: j0_2?, val methodKey: Int) {

    class Builder {
        private var remoteCall: j0_2? = null
        private var methodKey = 0

        /** run */
        fun b(call: j0_2): Builder {
            remoteCall = call
            return this
        }

        /** setMethodKey */
        fun e(key: Int): Builder {
            methodKey = key
            return this
        }

        /** build */
        fun a() = i_2(remoteCall, methodKey)
    }

    companion object {
        /** builder */
        @JvmStatic
        fun a() = Builder()
    }
}
