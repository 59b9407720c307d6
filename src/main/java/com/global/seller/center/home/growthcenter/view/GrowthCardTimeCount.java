/*
 * A view showing a live countdown split into four two-digit fields: days, hours, minutes and
 * seconds. setTime turns a deadline on the current-time clock into a target on the
 * SystemClock.elapsedRealtime() clock. It then starts a one-second CountDownTimer whose ticks call
 * setCountdownText. setCountdownText recomputes the remaining time from that target on each tick.
 * Attaching the view to a window restarts the timer and detaching cancels it, so the display only
 * ticks while shown.
 */
package com.global.seller.center.home.growthcenter.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import shared.core.app.lib.res.R;

import com.global.seller.center.middleware.net.TimeUtils;

/**
 * 首页增长中心模块 挑战赛活动倒计时组件
 */
public class GrowthCardTimeCount extends FrameLayout {

    /**
     * Unit lengths in seconds, because setCountdownText first turns the remaining milliseconds
     * into whole seconds.
     */
    private static final long DAY = 24 * 60 * 60;
    private static final long HOUR = 60 * 60;
    private static final long MINUTE = 60;

    private CountDownTimer countDownTimer;
    private TextView days;
    private TextView hours;
    private TextView minus;
    private TextView seconds;

    /**
     * The deadline in elapsedRealtime milliseconds, set by setTime; it stays 0 until then, so any
     * earlier render shows all zeros.
     */
    private long countdownTimeInterval;

    public GrowthCardTimeCount(Context context) {
        this(context, null);
    }

    public GrowthCardTimeCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCardTimeCount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_growth_card_time_count, this, true);
        days = findViewById(R.id.tv_day);
        hours = findViewById(R.id.tv_hours);
        minus = findViewById(R.id.tv_minus);
        seconds = findViewById(R.id.tv_seconds);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarting is harmless because each tick reads the clock again instead of counting
        // ticks, so time spent detached is not lost.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops tick callbacks from updating text views while the view is off-screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Fills the fields from the remaining time, largest unit first, subtracting each part before
     * the next. For example, 93,784,000 ms gives 93784 s; that is 1 day with 7384 s left, 2 hours
     * with 184 s left, 3 minutes and 4 seconds, shown as 01, 02, 03, 04.
     */
    public void setCountdownText(long time) {
        StringBuffer tvTime = new StringBuffer();
        long countdown = (countdownTimeInterval - time) / 1000;
        // A deadline already past clamps to 0, so every field shows 00 rather than negative
        // numbers.
        if (countdown < 0) {
            countdown = 0;
        }

        if (countdown >= DAY) {
            int day = (int) (countdown / DAY);
            // Only values below ten get a leading zero, so 150 days prints as 150 with no cut-off.
            if (day < 10) {
                tvTime.append("0");
            }
            tvTime.append(day);
            countdown -= day * DAY;
        } else {
            tvTime.append("00");
        }
        days.setText(tvTime);
        tvTime.delete(0, tvTime.length());

        if (countdown >= HOUR) {
            int hour = (int) (countdown / HOUR);
            if (hour < 10) {
                tvTime.append("0");
            }
            tvTime.append(hour);
            countdown -= hour * HOUR;
        } else {
            tvTime.append("00");
        }
        hours.setText(tvTime);
        tvTime.delete(0, tvTime.length());

        if (countdown >= MINUTE) {
            int minute = (int) (countdown / MINUTE);
            if (minute < 10) {
                tvTime.append("0");
            }
            tvTime.append(minute);
            countdown -= minute * MINUTE;
        } else {
            tvTime.append("00");
        }
        minus.setText(tvTime);
        tvTime.delete(0, tvTime.length());

        if (countdown < 10) {
            tvTime.append("0");
        }
        tvTime.append(countdown).append("");
        seconds.setText(tvTime);
    }

    public void setTime(long startTime, long endTime, long countDown) {
        // countDown minus the current time is the remaining milliseconds, and adding
        // elapsedRealtime anchors it to the monotonic clock, so later wall-clock changes don't
        // move it. For example, countDown 1,000,060,000, current time 1,000,000,000 and elapsed
        // 5,000 give a target of 65,000, which first displays as 00:00:01:00.
        countdownTimeInterval = countDown - TimeUtils.getCurrentTime() + SystemClock.elapsedRealtime();
        // Paints at once so the text is right before the first tick, which comes up to a second
        // later.
        setCountdownText(SystemClock.elapsedRealtime());
        // Cancels any earlier timer so that repeated setTime calls never leave two timers writing
        // to the same fields.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The Integer.MAX_VALUE duration keeps ticks coming. millisUntilFinished is ignored
        // because the remaining time always comes from the stored target.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountdownText(SystemClock.elapsedRealtime());
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

}
