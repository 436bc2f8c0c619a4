/*
 * Stand-in for Google Play services' Task (the app calls its listeners by mangled names): an
 * already finished result that hands it to the listeners added.
 */
package a2

import android.app.Activity

class Task<T>(private val result: T?, private val error: Exception?) {

    /** addOnFailureListener */
    fun e(listener: d_2): Task<T> {
        error?.let { listener.b(it) }
        return this
    }

    /** addOnSuccessListener bound to an activity */
    fun h(activity: Activity, listener: OnSuccessListener<T?>): Task<T> {
        if (error == null) listener.onSuccess(result)
        return this
    }

    /** addOnFailureListener bound to an activity */
    fun f(activity: Activity, listener: d_2): Task<T> = e(listener)
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
