/*
 * Turns minutes and errors into display text; an error without a message shows its class name
 * instead.
 */
package utils

import x4.minutesToTimeString

object Formatters {
    fun formatMinutes(minutes: Int): String = minutesToTimeString(minutes)

    fun errorMessage(error: Throwable): String = error.message ?: error.javaClass.simpleName
}
