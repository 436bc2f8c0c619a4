/*
 * Walks a throwable's cause chain, starting with the throwable itself and stopping at the first
 * null cause. messageOf prefers an API message, then the throwable's own, then its class name; for
 * example, a RuntimeException with no message gives "RuntimeException".
 */
package errors

import com.gartebex.data.network.HiveApiException
import java.io.IOException

/** The HiveApiException in the cause chain, or null. */
fun Throwable.findApiException(): HiveApiException? =
    generateSequence(this) { it.cause }.filterIsInstance<HiveApiException>().firstOrNull()

/** True when the server could not be reached. */
fun Throwable.isConnectionError(): Boolean = generateSequence(this) { it.cause }.any { it is IOException }

/**
 * Does the same lookup as findApiException, as a plain function.
 */
fun toHiveApiException(e: Throwable): HiveApiException? = e.findApiException()

/** The server's message, else the error's own. */
fun messageOf(e: Throwable): String = e.findApiException()?.message ?: e.message ?: e.javaClass.simpleName
