/*
 * Formats the time left on a countdown as a prefix, a day count with its unit when at least one
 * whole day remains, and a zero-padded hours:minutes:seconds clock. The warning and finished flags
 * do not change the text.
 */
package com.bralelix.seller.android.order.v2.util

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import com.alibaba.aliexpress.uikit.widget.countdown.CountDownView
import app.res.values.OrderStringRes
import java.util.Locale

@Keep
class CountDownTimeConverter(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : CountDownView.TimeConverter(context, attrs, defStyleAttr, defStyleRes) {

    private val mPrefix = context.getString(OrderStringRes.count_down_prefix)

    private val mDayUnit = context.getString(OrderStringRes.count_down_day_unit)

    override fun converter(milliseconds: Long, warning: Boolean, finished: Boolean): CharSequence {
        // Day
        val d = milliseconds / DAY_SCALE
        var milliseconds = milliseconds
        // For example, 90,061,000 ms gives d = 1 and leaves 3,661,000. That then gives h = 1, m =
        // 1 and s = 1, shown as the prefix, a space, 1 with the day unit, then 01:01:01.
        milliseconds %= DAY_SCALE

        // Hour
        val h = milliseconds / HOUR_SCALE
        milliseconds %= HOUR_SCALE

        // Minute
        val m = milliseconds / MINUTE_SCALE
        milliseconds %= MINUTE_SCALE

        // Second
        val s = milliseconds / SECOND_SCALE
        // Leftover milliseconds below 1000 are dropped, so the clock rounds down to the whole
        // second.
        val time = StringBuilder()
        time.append(mPrefix).append(" ")
        // With under one day left, no day part appears. Hours always stay below 24 because the
        // days were taken out first.
        if (d > 0) {
            time.append(d).append(mDayUnit)
        }

        time.append(String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s))
        return time.toString()
    }

    companion object {
        private const val MILLI_SCALE: Long = 1
        private const val SECOND_SCALE = 1000 * MILLI_SCALE
        private const val MINUTE_SCALE = 60 * SECOND_SCALE
        private const val HOUR_SCALE = 60 * MINUTE_SCALE
        private const val DAY_SCALE = 24 * HOUR_SCALE
    }
}
