package com.zalnotra.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;

import androidx.annotation.DrawableRes;

import com.zalnotra.core.view.FontEditText;

/**
 * Edit text which allows to place action icon into its right edge.
 * Allows to set click listener for the button. For this purpose, currently
 * it gets click events from {@link MotionEvent} rather that click events
 * from view level.
 *
 * Currently it only supports right space of the widget to place the icon.
 */
public class IconifiedEditText extends FontEditText {

    public long lastTapTime;

    public OnClickListener buttonClickListener;

    /**
     * Holds information about current tap state (since the moment when finger was put
     * onto the icon's square).
     */
    public int tapState;

    public IconifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attemps to perform button click (send custom click event to the listener).
     */
    public final void performButtonClick() {
        if (buttonClickListener != null) {
            // Posted so the listener runs after the current touch event has been handled.
            post(new Runnable() {
                @Override
                public void run() {
                    playSoundEffect(SoundEffectConstants.CLICK);
                    buttonClickListener.onClick(IconifiedEditText.this);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, where setIcon places the icon.
        final Drawable drawableEnd = getCompoundDrawables()[2];

        // On the icon when one exists and view-local X is at or past the width minus the right
        // compound padding.
        boolean action = drawableEnd != null
                && event.getX() >= (getWidth() - getCompoundPaddingRight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Clicks need a DOWN on the icon, tapState still 0 and the UP within the tap
                // timeout: with 100 ms, DOWN at 1000 and UP at 1080 clicks, UP at 1150 does not.
                // Times are milliseconds since boot from uptimeMillis.
                if (action && tapState == 0
                        && SystemClock.uptimeMillis() - lastTapTime < ViewConfiguration.getTapTimeout()) {
                    performButtonClick();
                    return true;
                } else {
                    // Marks the tap spent; only a DOWN on the icon resets it to 0.
                    tapState = 1;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (action) {
                    lastTapTime = SystemClock.uptimeMillis();
                    tapState = 0;
                    // Consuming DOWN keeps super from moving the cursor for an icon tap.
                    return true;
                }

                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * @param iconId Icon id to display in in-button
     */
    public void setIcon(@DrawableRes int iconId) {
        // An id of 0 removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
    }

    public IconifiedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(Drawable iconDrawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
    }

    /**
     * Sets click listener for the button.
     *
     * @param listener Listener to apply.
     */
    public void setOnButtonClickListener(OnClickListener listener) {
        buttonClickListener = listener;
    }

}
