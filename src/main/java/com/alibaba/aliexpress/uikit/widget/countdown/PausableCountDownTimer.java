package com.alibaba.aliexpress.uikit.widget.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down against an absolute finishTime on elapsedRealtime, a clock unaffected by wall-clock
 * changes. Pausing only stops callbacks; the remaining time keeps shrinking.
 */
public abstract class PausableCountDownTimer {
    /**
     * The interval in millis that the user receives callbacks
     */
    public final long interval;

    /**
     * boolean representing if ticking is paused
     */
    public boolean paused;
    /**
     * running means ticking was requested; paused means pending ticks were cancelled.
     * setFinishTime uses running to decide whether to reschedule.
     */
    public boolean running;

    public long finishTime;

    /**
     * @param millisInFuture    The number of millis from now
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        running = false;
        paused = false;
        interval = countDownInterval;
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public final void setMillisInFuture(long millisInFuture){
        setFinishTime(SystemClock.elapsedRealtime() + millisInFuture);
    }

    /**
     * Reschedules so the next tick reflects the new time at once. A time already past calls
     * onFinish synchronously.
     */
    public final void setFinishTime(long finishTime) {
        if(this.finishTime != finishTime){
            if(running){
                pauseTimer();
            }

            this.finishTime = finishTime;
            if(running){
                scheduleTick();
            }
        }
    }

    /**
     * Start the countdown.
     */
    public final PausableCountDownTimer start() {
        running = true;
        scheduleTick();
        return this;
    }

    public final void stop() {
        running = false;
        pauseTimer();
    }

    public final void pauseTimer(){
        paused = true;
        handler.removeMessages(MSG);
    }

    /**
     * The first tick is sent without delay, so onTick fires right after start. Pending messages
     * are removed first so that two tick chains never run at once.
     */
    public final void scheduleTick(){
        paused = false;
        final long millisLeft = finishTime - SystemClock.elapsedRealtime();
        if (millisLeft <= 0) {
            onFinish();
        } else {
            handler.removeMessages(MSG);
            handler.sendMessage(handler.obtainMessage(MSG));
        }
    }

    private static final int MSG = 1;

    // handles counting down
    public Handler handler = new Handler(Looper.myLooper()){

        @Override
        public void handleMessage(Message msg) {
            // Drops a tick that was handled after pauseTimer.
            if(paused){
                return;
            }

            final long millisLeft = finishTime - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                onFinish();
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = 0;
                long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                if(millisLeft < interval){
                    // just delay until done
                    delay = millisLeft - lastTickDuration;

                    // never schedule a negative delay
                    if (delay < 0) delay = 0;
                }else{
                    // For example, with interval 1000 and an onTick that took 2500 ms, the delay
                    // is -1500, then raised by 1000 twice to 500.
                    delay = interval - lastTickDuration;

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += interval;
                }

                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };
}
