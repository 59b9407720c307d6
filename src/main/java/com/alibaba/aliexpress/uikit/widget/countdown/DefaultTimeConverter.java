/*
 * Formats remaining milliseconds as days, hours, minutes and seconds through the inherited format
 * string, ignoring the warning and finished flags.
 */
package com.alibaba.aliexpress.uikit.widget.countdown;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class DefaultTimeConverter extends CountDownView.TimeConverter {

    public DefaultTimeConverter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence converter(long millisUntilFinished, boolean warning, boolean finished) {
        final long millisPerS = 1000;
        final long millisPerMin = 60 * millisPerS;
        final long millisPerHour = 60 * millisPerMin;
        final long millisPerDay = 24 * millisPerHour;

        // Example: 90061000 ms gives d = 1, dayRemainder 3661000, so h = 1; hourRemainder 61000,
        // so m = 1 and s = 1. That prints "1d: 01h: 01m: 01s" with the default format. Partial
        // seconds are dropped, so 999 ms shows as zero seconds.
        final long dayRemainder = millisUntilFinished % millisPerDay;
        final long hourRemainder = dayRemainder % millisPerHour;
        final long d = millisUntilFinished / millisPerDay;
        final long h = dayRemainder / millisPerHour;
        final long m = hourRemainder / millisPerMin;
        final long s = hourRemainder % millisPerMin / 1000;

        // The default locale decides which digits are used.
        return String.format(Locale.getDefault(), timeFormat, d, h, m, s);
    }
}
