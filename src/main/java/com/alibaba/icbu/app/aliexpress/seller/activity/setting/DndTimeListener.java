package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A do-not-disturb time row (the start or the end): a click picks the time in a 24-hour picker that
 * starts at the time shown (00:00 when none is), and the time picked is shown as "HH:mm"; the page
 * keeps it when it is left.
 */
class DndTimeListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    private final DndSetActivity activity;
    private final boolean start;

    DndTimeListener(DndSetActivity activity, boolean start) {
        this.activity = activity;
        this.start = start;
    }

    private TextView timeView() {
        return start ? activity.startTimeView : activity.endTimeView;
    }

    @Override
    public void onClick(View v) {
        int hour = 0;
        int minute = 0;
        String[] parts = timeView().getText().toString().split(":");
        if (parts.length == 2) {
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                hour = 0;
                minute = 0;
            }
        }
        TimePickerDialog.OnTimeSetListener listener = start ? activity.startTimeSetListener : activity.endTimeSetListener;
        new TimePickerDialog(activity, listener, hour, minute, true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timeView().setText(String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
    }
}
