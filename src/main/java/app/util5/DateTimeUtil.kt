/*
 * Moves a timestamp between the user's zone and UTC by keeping its calendar date and dropping the
 * time of day. Both directions read the date in the source zone and rebuild midnight of that date
 * in the target zone through copyDateInZone. The user zone comes from the user service, with
 * fallbacks.
 */
package app.util5

import com.bralelix.seller.user.service.IUserService
import java.util.Calendar
import java.util.TimeZone
import launch.BaseService as ServiceLocator

object DateTimeUtil {
    /**
     * Example: with a user zone of UTC+8, 01:00 local on day D is 17:00 UTC on the day before, and
     * it maps to 00:00 UTC on day D.
     */
    fun userDayToUtcMillis(time: Long): Long {
        val cForUser = Calendar.getInstance(getUserTimeZone()).apply {
            timeInMillis = time
        }
        return copyDateInZone(cForUser, getUtcTimeZone()).timeInMillis
    }

    fun utcDayToUserMillis(time: Long): Long {
        val c = Calendar.getInstance(getUtcTimeZone()).apply {
            timeInMillis = time
        }
        return copyDateInZone(c, getUserTimeZone()).timeInMillis
    }

    // Start of the same calendar day (year, month, day) in the given zone.
    fun copyDateInZone(
        rawCalendar: Calendar,
        timeZone: TimeZone
    ): Calendar {
        return Calendar.getInstance(timeZone).apply {
            // clear() unsets the time-of-day fields that getInstance filled in, so after set the
            // result is exactly midnight.
            clear()
            set(
                rawCalendar[Calendar.YEAR],
                rawCalendar[Calendar.MONTH],
                rawCalendar[Calendar.DAY_OF_MONTH]
            )
        }
    }

    fun getUserTimeZone(): TimeZone {
        return try {
            // A null service or null zone id falls back to the device default zone;
            // TimeZone.getTimeZone returns GMT for an unknown id.
            ServiceLocator.getServiceInstance(IUserService::class.java)?.getTimeZone()?.let {
                TimeZone.getTimeZone(it)
            } ?: TimeZone.getTimeZone(TimeZone.getDefault().id)
        } catch (ignored: Throwable) {
            getUtcTimeZone()
        }
    }

    fun getUtcTimeZone(): TimeZone {
        return TimeZone.getTimeZone("UTC")
    }
}
