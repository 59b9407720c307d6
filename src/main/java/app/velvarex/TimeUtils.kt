package app.velvarex

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Calendar.currentHourMinute(): Pair<Int, Int> {
    // Sets the receiver's time to now, so the calendar passed in is changed.
    time = Date() // 当时时间
    val hour = get(Calendar.HOUR_OF_DAY)
    val minute = get(Calendar.MINUTE)
    return Pair(hour, minute)
}

fun String?.parseHourMinute(): Pair<Int, Int>? {
    val fields: List<String> = this?.split(":") ?: return null
    if(fields.isEmpty() || fields.size > 2)
        return null

    // Non-numeric fields become 0 and no range check is made, e.g. "9" gives (9, 0).
    val hour = fields[0].toIntOrNull() ?: 0
    val minute = if (fields.size == 2) fields[1].toIntOrNull() ?: 0 else 0
    return Pair(hour, minute)
}

/**
 * The zone's display name in the default locale, in the given style (TimeZone.SHORT or LONG),
 * e.g. "Central European Standard Time" for LONG.
 */
fun TimeZone.format(style: Int): String = getDisplayName(false, style, Locale.getDefault())
