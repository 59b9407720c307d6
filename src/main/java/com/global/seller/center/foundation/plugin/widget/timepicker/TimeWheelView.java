/*
 * Builds two NumberPicker wheels, 0–23 and 0–59, side by side in equal halves, and reports the
 * time they show as a zero-padded "HH:mm" text. Any wheel's change rebuilds the text from both
 * wheels' current values and passes it to the listener; setTimePickerData turns the wheels from
 * such a text.
 */
package com.global.seller.center.foundation.plugin.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/** Two wheels, hours and minutes, for a "HH:mm" time; each turn tells the listener the new time. */
public class TimeWheelView extends LinearLayout {

    public interface OnTimeChangedListener {
        void onChange(String time);
    }

    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private OnTimeChangedListener listener;

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Hours are added first, so they sit left of minutes.
        hourWheel = wheel(context, 23);
        minuteWheel = wheel(context, 59);
    }

    private NumberPicker wheel(Context context, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Labels show two digits: 7 reads as "07".
                return String.format(Locale.ENGLISH, "%02d", value);
            }
        });
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    // Built from both wheels, so turning minutes to 5 with hours at 9 sends
                    // "09:05".
                    listener.onChange(getTime());
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /** Turns the wheels to a "HH:mm" time. */
    public void setTimePickerData(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        // Only a text that splits into exactly two parts moves the wheels; null, "", "9:" or
        // "9:30:00" leave them as they are. Each part is trimmed, so " 9 : 30 " gives 9 and 30,
        // and a part that isn't an integer makes Integer.parseInt throw.
        if (parts.length == 2) {
            hourWheel.setValue(Integer.parseInt(parts[0].trim()));
            minuteWheel.setValue(Integer.parseInt(parts[1].trim()));
        }
    }

    private String getTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d", hourWheel.getValue(), minuteWheel.getValue());
    }
}
