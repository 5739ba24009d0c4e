/*
 * Formats dates with a new SimpleDateFormat for each call, in the default locale and time zone,
 * and goes through Calendar to clear a date's time of day.
 */
package tmg.utilities.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.toFormat(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

fun Date.toFormatDDMMYYYY(): String = toFormat("dd/MM/yyyy")

fun Date.toFormatHHMM(): String = toFormat("HH:mm")

fun Date.toCal(): Calendar {
    return Calendar.getInstance().apply { time = this@toCal }
}

/**
 * Midnight at the start of this date's day.
 */
fun Date.startOfDay(): Date {
    // The Calendar uses the default time zone, so midnight is local; for example, 14:35:10.250
    // becomes 00:00:00.000 on the same local day.
    return toCal().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
