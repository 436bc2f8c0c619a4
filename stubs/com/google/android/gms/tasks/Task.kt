/*
 * Stand-in for Google Play services' Task: an already finished result that hands it to the
 * listeners added.
 */
package com.google.android.gms.tasks

import android.app.Activity

class Task<T>(private val result: T?, private val error: Exception?) {

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        // Runs the listener inside this call, where the library posts it to the main thread.
        error?.let { listener.onFailure(it) }
        return this
    }

    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<T?>): Task<T> {
        if (error == null) listener.onSuccess(result)
        return this
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<T> = addOnFailureListener(listener)
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
