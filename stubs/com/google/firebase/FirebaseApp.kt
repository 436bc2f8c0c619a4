/*
 * Stand-in for Firebase's FirebaseApp, which needs Google's servers: it hands out one instance of
 * each component class asked for.
 */
package com.google.firebase

class FirebaseApp private constructor() {
    private val components = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T = components.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T

    companion object {
        private val instance = FirebaseApp()

        /**
         * Always available, where the library's getInstance throws until Firebase is initialized.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
