/*
 * Shows native Android date and time picker dialogs and reports the chosen value to OnPickListener
 * as a zero-padded string, or as failure with null on cancel. The first selection comes from
 * parsing the current value with two shared static SimpleDateFormat instances whose pattern is
 * switched on demand. pickDate also narrows the range from optional start and end strings and
 * hides the day or month columns for year-month and year-only formats. Both pickers take their
 * button titles from the options map.
 */
package com.taobao.windmill.api.basic.picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DatePickerImp {

    /**
     * Created lazily and reused; parseDate and parseTime reapply the pattern whenever a call
     * brings a different format, so the last format used stays in effect.
     */
    private static SimpleDateFormat dateFormatter;
    private static SimpleDateFormat timeFormatter;

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    // ISO 8601
    public static Date parseDate(String dateString) {
        return parseDate(dateString, "yyyy-MM-dd");
    }

    /**
     * An empty format falls back to yyyy-MM-dd, and a string that fails to parse yields new
     * Date(), the current moment, so the picker opens on today.
     */
    public static Date parseDate(String dateString, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        if (dateFormatter == null) {
            dateFormatter = new SimpleDateFormat(format, Locale.getDefault());
        }
        if (!dateFormatter.toPattern().equals(format)) {
            dateFormatter.applyPattern(format);
        }
        try {
            return dateFormatter.parse(dateString);
        } catch (ParseException ex) {
            String message = "[DatePickerImpl] " + ex.toString();
            return new Date();
        }
    }

    public static Date parseTime(String dateString) {
        return parseTime(dateString, "HH:mm");
    }

    /**
     * Same pattern switching and fallback as parseDate, with HH:mm as the default and its own
     * formatter, so date and time calls do not overwrite each other's pattern.
     */
    public static Date parseTime(String dateString, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "HH:mm";
        }
        if (timeFormatter == null) {
            timeFormatter = new SimpleDateFormat(format, Locale.getDefault());
        }
        if (!timeFormatter.toPattern().equals(format)) {
            timeFormatter.applyPattern(format);
        }
        try {
            return timeFormatter.parse(dateString);
        } catch (ParseException ex) {
            String message = "[DatePickerImpl] " + ex.toString();
            return new Date();
        }
    }

    public static void pickDate(@NonNull Context context, String value, String startDate, String endDate, final String format, @NonNull final OnPickListener listener, @Nullable Map<String, Object> options) {
        Calendar cal = Calendar.getInstance();

        DatePickerDialog dialog;

        // Year-month and year-only formats, matched case-insensitively, pass theme 2 to the
        // dialog; all other formats pass 0.
        int theme = 0;
        if ("yyyy-MM".equalsIgnoreCase(format)
                || "yyyy".equalsIgnoreCase(format)) {
            theme = 2;
        }
        Date selectVal = parseDate(value, format);
        cal.setTime(selectVal);
        dialog = new DatePickerDialog(context, theme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so it is shifted by one before padding:
                        // monthOfYear 2 and dayOfMonth 5 become "03" and "05".
                        String month = null;
                        if ((monthOfYear + 1) < 10)
                            month = "0" + (monthOfYear + 1);
                        else
                            month = String.valueOf((monthOfYear + 1));
                        String day = null;
                        if (dayOfMonth < 10)
                            day = "0" + dayOfMonth;
                        else
                            day = String.valueOf(dayOfMonth);
                        String dateString = null;
                        // The output shape follows the format string alone: yyyy-MM drops the day,
                        // yyyy drops month and day, and any other format yields year-month-day.
                        if ("yyyy-MM".equalsIgnoreCase(format)) {
                            dateString = year + "-" + month;
                        } else if ("yyyy".equalsIgnoreCase(format)) {
                            dateString = "" + year;
                        } else {
                            dateString = year + "-" + month + "-" + day;
                        }
                        listener.onPick(true, dateString);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        DatePicker dp = dialog.getDatePicker();

        Calendar defaultStartCal = Calendar.getInstance(Locale
                .getDefault());
        Calendar defaultEndCal = Calendar.getInstance(Locale.getDefault());
        defaultStartCal.set(DEFAULT_START_YEAR, 0, 1);
        defaultEndCal.set(DEFAULT_END_YEAR, 11, 31);
        // Bounds are parsed with the caller's format. The start becomes the minimum only if it is
        // not past the picker's current maximum; otherwise the range is reset to the default
        // 1900-to-2100 years.
        if (!TextUtils.isEmpty(startDate)) {
            if (dp.getMaxDate() >= parseDate(startDate, format)
                    .getTime()) {
                dp.setMinDate(parseDate(startDate, format).getTime());
            } else {
                dp.setMinDate(defaultStartCal.getTimeInMillis());
                dp.setMaxDate(defaultEndCal.getTimeInMillis());
            }
        }
        // Checked after the start, so an end earlier than an applied start is refused and the
        // range falls back to the default years instead of becoming inverted.
        if (!TextUtils.isEmpty(endDate)) {
            if (dp.getMinDate() <= parseDate(endDate, format)
                    .getTime()) {
                dp.setMaxDate(parseDate(endDate, format).getTime());
            } else {
                dp.setMinDate(defaultStartCal.getTimeInMillis());
                dp.setMaxDate(defaultEndCal.getTimeInMillis());
            }
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPick(false, null);
            }
        });

        // Day and month columns are found by platform resource id; if a layout lacks them the
        // lookup throws, the exception is swallowed and those columns stay visible.
        if ("yyyy-MM".equalsIgnoreCase(format)) {
            try {
                View dayPicker = dp.findViewById(Resources.getSystem()
                        .getIdentifier("day", "id", "android"));
                dayPicker.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        } else if ("yyyy".equalsIgnoreCase(format)) {
            try {
                View dayPicker = dp.findViewById(Resources.getSystem()
                        .getIdentifier("day", "id", "android"));
                dayPicker.setVisibility(View.GONE);
                View monthPicker = dp.findViewById(Resources.getSystem()
                        .getIdentifier("month", "id", "android"));
                monthPicker.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        // String.valueOf turns a missing title into the text "null", which setButtonText treats as
        // no title and skips.
        setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, String.valueOf(options != null ? options.get("cancelTitle") : null));
        setButtonText(dialog, DialogInterface.BUTTON_POSITIVE, String.valueOf(options != null ? options.get("confirmTitle") : null));

        dialog.show();
    }

    public static void pickTime(@NonNull Context context, String value, String format, @NonNull final OnPickListener listener, @Nullable Map<String, Object> options) {
        Calendar cal = Calendar.getInstance();

        TimePickerDialog dialog;
        Date selectVal = parseTime(value, format);
        cal.setTime(selectVal);
        // The dialog opens in 12-hour mode (last argument false), but the reported value is
        // 24-hour and padded: hour 9 and minute 5 give "09:05", and hour 21 gives "21:05".
        dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hourString = null;
                if (hourOfDay < 10)
                    hourString = "0" + hourOfDay;
                else
                    hourString = String.valueOf(hourOfDay);
                String minuteString = null;
                if (minute < 10)
                    minuteString = "0" + minute;
                else
                    minuteString = String.valueOf(minute);
                listener.onPick(true, hourString + ":" + minuteString);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPick(false, null);
            }
        });

        setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, String.valueOf(options != null ? options.get("cancelTitle") : null));
        setButtonText(dialog, DialogInterface.BUTTON_POSITIVE, String.valueOf(options != null ? options.get("confirmTitle") : null));

        dialog.show();
    }

    /**
     * Skips empty text and the literal "null". The relabel is posted to the decor view, so it runs
     * from the view's queue after the show() call that follows in pickDate and pickTime; a null
     * button is skipped and any thrown error is only printed.
     */
    private static void setButtonText(final AlertDialog dialog, final int which,
                                      final CharSequence text) {
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return;
        }

        try {
            dialog.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    Button button = dialog.getButton(which);
                    if (button != null) {
                        button.setAllCaps(false);
                        button.setText(text);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives true with the formatted string when a value is set, or false with null when the
     * dialog is cancelled.
     */
    public interface OnPickListener {
        void onPick(boolean success, @Nullable String dateString);
    }
}
