/*
 * Holds a picked date and time as five mutable fields and converts them to and from epoch
 * milliseconds and yyyy-MM-dd HH:mm text. Both directions use the default time zone. Seconds and
 * milliseconds are always dropped: dateTime clears them and the pattern has none.
 */
package models

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A picked local date and time; month is zero-based like Calendar.MONTH. */
class TicketTime(var year: Int, var month: Int, var day: Int, var hour: Int, var minute: Int) {

    /** Milliseconds since the epoch of this date and time in the default time zone. */
    val dateTime: Long
        get() = Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }.timeInMillis

    fun getFormattedTime(): String = formatTime(dateTime)

    fun setFormattedTime(time: String) {
        // Parses the text and then reads the fields back in the default zone, undoing
        // getFormattedTime. Text outside the pattern throws ParseException.
        val calendar = Calendar.getInstance().apply { timeInMillis = parseTime(time) }
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
    }

    companion object {
        private const val PATTERN = "yyyy-MM-dd HH:mm"

        /**
         * A new formatter is made on each call, so no SimpleDateFormat is shared. Month 0 prints
         * as 01 because MM counts from one.
         */
        fun formatTime(dateTime: Long): String = SimpleDateFormat(PATTERN, Locale.US).format(dateTime)

        fun parseTime(time: String): Long = SimpleDateFormat(PATTERN, Locale.US).parse(time)!!.time
    }
}
