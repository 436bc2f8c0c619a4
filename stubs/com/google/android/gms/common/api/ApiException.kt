/* Stand-in for Google Play services' ApiException: an error with a status code. */
package com.google.android.gms.common.api

/**
 * Built from a bare code, where the library's ApiException takes a Status.
 */
open class ApiException(val statusCode: Int, message: String? = null) : Exception(message ?: "$statusCode")
