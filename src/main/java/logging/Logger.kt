/*
 * Sends a throwable to Timber at debug level with no message added.
 */
package logging

/** The app's debug log, handed on to Timber. */
object Logger {
    fun d(error: Throwable) = timber.log.Timber.d(error)
}
