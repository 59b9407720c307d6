/*
 * A text view that counts down whole seconds, showing each value with a fade-and-grow animation,
 * and calls an optional callback when the time runs out. Starting again cancels the timer in
 * progress, and the timer is also cancelled when the view leaves the window.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

public class CountDownView extends AppCompatTextView {
    private CountDownTimer mCountDownTimer;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets alpha and scale first, so each tick's 600 ms fade-out starts from fully visible at
     * normal size.
     */
    private void addAnimation() {
        setAlpha(1);
        setScaleX(1);
        setScaleY(1);
        animate().alpha(0.0F).scaleX(1.5F).scaleY(1.5F).setDuration(600L).start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from reaching a view that is no longer attached.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void start(long timeMillis) {
        start(timeMillis, null);
    }

    public void start(long timeMillis, final Callback callback) {
        // A new start replaces any countdown in progress, so only one timer updates the text.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The extra 50 ms keeps integer division from dropping a second early: 3000 becomes 3050,
        // so the ticks show 3, 2, 1 instead of starting at 2.
        mCountDownTimer = new CountDownTimer(timeMillis + 50, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, e.g. 2050 ms shows "2".
                setText(String.valueOf(millisUntilFinished / 1000));
                addAnimation();
            }

            @Override public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    public interface Callback {
        void onFinish();
    }
}
