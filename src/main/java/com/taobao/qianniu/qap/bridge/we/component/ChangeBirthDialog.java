/*
 * Shows a bottom-anchored picker dialog with wheel columns for year, month, day, hour, minute and
 * second, and reports the chosen moment to an OnBirthListener. Callers set it up with setType,
 * setTitle, setRange, setDate or setTime before the first show, because onCreate reads those
 * fields once: it hides unused columns, fills the year list and builds every wheel adapter. The
 * selection lives in the currentYear to currentSecond fields. Each wheel's change listener updates
 * its field, rebuilds currentCalendar through getCurrentCalendar and then refills every finer
 * column, so that column's options stay within the optional start and end range. Confirming builds
 * a new Calendar from those fields, cancelling calls onCancel, and both close the dialog.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.AbstractWheelTextAdapter;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelChangedListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelScrollListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ChangeBirthDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ChangeBirthDialog";
    private View vChangeBirth, vChangeBirthChild;
    private View vContent;
    private View yearDivider;
    private View monthDivider;
    private View dayDivider;
    private View hourDivider;
    private View minusDivider;
    private TextView btnSure, btnCancel;
    private TextView titleView;
    // 滚轮
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvhour;
    private WheelView wvMinus;
    private WheelView wvSecond;
    private CalendarTextAdapter mYearAdapter;
    private CalendarTextAdapter mMonthAdapter;
    private CalendarTextAdapter mDaydapter;
    private CalendarTextAdapter mHourAdapter;
    private CalendarTextAdapter mMinusdapter;
    private CalendarTextAdapter mSecondapter;
    private int month, day, hour, minus;
    private ArrayList<String> arry_years = new ArrayList<String>();
    private ArrayList<String> arry_months = new ArrayList<String>();
    private ArrayList<String> arry_days = new ArrayList<String>();
    private ArrayList<String> arry_hours = new ArrayList<String>();
    private ArrayList<String> arry_minus = new ArrayList<String>();
    private ArrayList<String> arraySeconds = new ArrayList<String>();
    /**
     * These fields hold the selection that onClick reads. They start at the moment of
     * construction, except the second, which starts at 1. Wheel listeners, setDate and setTime
     * overwrite them.
     */
    private int currentYear = getYear();
    private int currentMonth = getMonth();
    private int currentDay = getDay();
    private int currentHour = getHour();
    private int currentMinute = getMinus();
    private int currentSecond = 1;
    /**
     * Scratch calendar shared by all init methods. getCurrentCalendar rebuilds it from the
     * current* fields, and each init method writes its chosen value back into it. In onCreate that
     * written-back value carries into the next column; the listeners instead call
     * getCurrentCalendar between steps, which resets it from the current* fields.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Number of years above the current year at which the default year list starts.
     */
    public final int DEAULT_YEAR_INCREASE = 3;
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    private String selectHour;
    private String selectMinute;
    private String selectSecond;
    private OnBirthListener onBirthListener;
    private Context context;
    private Window window;
    /**
     * Text sizes for the centred item and for the others. applyType lowers both to 16 and 14 for
     * "datetime" before any adapter is built.
     */
    private int maxTextSize = 18;
    private int minTextSize = 16;
    /**
     * Set by setDate. When true, onCreate keeps the caller's date instead of resetting it to
     * today.
     */
    private boolean issetdata = false;
    private String mTitle = "";
    /**
     * Column layout chosen by setType. applyType handles "date", "time", "datetime" and "month";
     * any other value leaves the layout's own visibility unchanged.
     */
    private String mType = "datetime";

    /**
     * Optional inclusive range. The day, hour, minute, second and month lists use it only when
     * both ends are set. The year list uses it only when the start year is at least 1950 and the
     * end year is not before it.
     */
    private Calendar mStartCal = null;
    private Calendar mEndCal = null;

    /**
     * Whether the second column stays visible in "time" and "datetime" modes.
     */
    private boolean showSecond = false;

    /**
     * Hides the columns and dividers a type does not use. It calls methods on views found in
     * onCreate, so it only works after those lookups. "date" and "month" hide the second column
     * even when showSecond is true, and "date", "time" and "month" add 50-pixel side padding to
     * the content view.
     */
    public void applyType() {
        if ("date".equals(mType)) {
          dayDivider.setVisibility(View.GONE);
          hourDivider.setVisibility(View.GONE);
          minusDivider.setVisibility(View.GONE);
          wvhour.setVisibility(View.GONE);
          wvMinus.setVisibility(View.GONE);
          wvSecond.setVisibility(View.GONE);
          vContent.setPadding(50, 0, 50, 0);
        } else if ("time".equals(mType)) {
          yearDivider.setVisibility(View.GONE);
          monthDivider.setVisibility(View.GONE);
          dayDivider.setVisibility(View.GONE);
          wvYear.setVisibility(View.GONE);
          wvMonth.setVisibility(View.GONE);
          wvDay.setVisibility(View.GONE);
          vContent.setPadding(50, 0, 50, 0);

          if (!showSecond) {
            minusDivider.setVisibility(View.GONE);
            wvSecond.setVisibility(View.GONE);
          }
        } else if ("datetime".equals(mType)) {
          // Only adapters built after this point read the new sizes; onCreate calls applyType
          // before building any of them.
          maxTextSize = 16;
          minTextSize = 14;
          yearDivider.setVisibility(View.VISIBLE);
          monthDivider.setVisibility(View.VISIBLE);
          dayDivider.setVisibility(View.VISIBLE);
          hourDivider.setVisibility(View.VISIBLE);
          minusDivider.setVisibility(View.VISIBLE);

          if (!showSecond) {
            minusDivider.setVisibility(View.GONE);
            wvSecond.setVisibility(View.GONE);
          }
        } else if ("month".equals(mType)) {
          monthDivider.setVisibility(View.GONE);
          dayDivider.setVisibility(View.GONE);
          hourDivider.setVisibility(View.GONE);
          minusDivider.setVisibility(View.GONE);
          wvDay.setVisibility(View.GONE);
          wvhour.setVisibility(View.GONE);
          wvMinus.setVisibility(View.GONE);
          wvSecond.setVisibility(View.GONE);
          vContent.setPadding(50, 0, 50, 0);
        }
    }

    /**
     * Rebuilds the shared calendar from the current* fields and returns that same instance, not a
     * copy. The day is set to 1 before the month, so computing the month's length cannot roll over
     * into the next month. The day is then clamped to that length, and the clamped value is stored
     * back into currentDay. Example: year 2023, month 2 and day 31 give a maximum of 28, so both
     * the calendar and currentDay become the 28th.
     */
    public Calendar getCurrentCalendar() {
        currentCalendar.set(Calendar.YEAR, currentYear);
        currentCalendar.set(Calendar.DATE, 1);
        // Calendar months are zero-based, while currentMonth runs from 1 to 12.
        currentCalendar.set(Calendar.MONTH, currentMonth - 1);
        int currentCalendarMonthDates = currentCalendar.getActualMaximum(Calendar.DATE);
        if (currentDay > currentCalendarMonthDates) {
            currentCalendar.set(Calendar.DATE, currentCalendarMonthDates);
            currentDay = currentCalendarMonthDates;
        } else {
            currentCalendar.set(Calendar.DATE, currentDay);
        }
        currentCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
        currentCalendar.set(Calendar.MINUTE, currentMinute);
        currentCalendar.set(Calendar.SECOND, currentSecond);
        return currentCalendar;
    }

    /**
     * Each of these getters reads a fresh Calendar for now; they also seed the current* fields at
     * construction.
     */
    public int getDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinus() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Adds 1 so the result matches the 1-to-12 convention of currentMonth.
     */
    public int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Resets the selection to today's date. onCreate calls it only when setDate was not called,
     * and because it goes through setDate, issetdata stays true afterwards.
     */
    public void initData() {
        setDate(getYear(), getMonth(), getDay());
    }

    /**
     * 初始化天
     *
     * @param date 当月天数
     */
    public void initDays(int date) {
        // The list object is shared with the adapter built below and with any earlier day adapter,
        // so it is refilled in place.
        arry_days.clear();
        Calendar c = Calendar.getInstance();
        // Copying the time of currentCalendar keeps its year and month, so every candidate day
        // lies in the month being shown.
        c.setTimeInMillis(currentCalendar.getTimeInMillis());
        // 设置为当天的0:0:0
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int defIndex = -1;
        for (int i = 1; i <= date; i++) {
            // With a range, each day at midnight is compared with the start and end days at
            // midnight, both inclusive. A start or end day that begins part-way through still
            // appears.
            if (null != mStartCal && null != mEndCal) {
                c.set(Calendar.DATE, i);
                Calendar e = (Calendar) mEndCal.clone();
                e.set(Calendar.HOUR_OF_DAY, 0);
                e.set(Calendar.MINUTE, 0);
                e.set(Calendar.SECOND, 0);
                e.set(Calendar.MILLISECOND, 0);

                Calendar s = (Calendar) mStartCal.clone();
                s.set(Calendar.HOUR_OF_DAY, 0);
                s.set(Calendar.MINUTE, 0);
                s.set(Calendar.SECOND, 0);
                s.set(Calendar.MILLISECOND, 0);

                if (c.getTimeInMillis() <= e.getTimeInMillis() && c.getTimeInMillis() >= s.getTimeInMillis()) {
                    arry_days.add(String.format("%02d", i));
                    if (defIndex < 0) {
                        // defIndex holds the day number of the first allowed day. That number is
                        // the offset between day numbers and list positions.
                        defIndex = i;
                    }
                }
            } else {
                arry_days.add(String.format("%02d", i));
            }
        }

        // Without a full range the list starts at day 01, so the offset is 1.
        if ((null == mStartCal || null == mEndCal) && defIndex < 0) {
            defIndex = 1;
        }

        // Converts currentDay to a list position and clamps it to the list. Example: a range
        // starting on the 10th with currentDay 15 gives a list starting at 10 and position 5,
        // which is the 15th. currentDay 3 gives position 0, the first allowed day. On an empty
        // list the position ends at -1.
        int procIndex = currentDay - defIndex >= 0 ? currentDay - defIndex : 0;
        procIndex = Math.min(procIndex, arry_days.size() - 1);

        mDaydapter = new CalendarTextAdapter(context, arry_days, procIndex, maxTextSize, minTextSize);
        wvDay.setVisibleItems(3);
        wvDay.setViewAdapter(mDaydapter);
        wvDay.setCurrentItem(procIndex);
        wvDay.invalidate();

        // Writes the chosen day into currentCalendar but not into currentDay; an empty list only
        // produces a log entry.
        if (arry_days.size() > 0) {
            currentCalendar.set(Calendar.DATE, Integer.parseInt(arry_days.get(procIndex)));
        } else {
            QAPLogUtils.e(TAG, "initDays: array days is null");
        }
    }

    /**
     * Builds the 00 to hours-1 list for the day held in currentCalendar, then selects currentHour
     * by the same offset rule as initDays. With a range, start and end are truncated to the hour
     * and compared inclusively. Example: a start of 09:30 and an end of 17:10 on the same day as
     * currentCalendar keep 09 through 17, so defIndex is 9 and currentHour 12 lands on position 3.
     */
    public void initHours(int hours) {
        arry_hours.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentCalendar.getTimeInMillis());

        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        int defIndex = -1;

        if (null != mStartCal && null != mEndCal) {
            Calendar e = (Calendar) mEndCal.clone();
            e.set(Calendar.MINUTE, 0);
            e.set(Calendar.SECOND, 0);
            e.set(Calendar.MILLISECOND, 0);

            Calendar s = (Calendar) mStartCal.clone();
            s.set(Calendar.MINUTE, 0);
            s.set(Calendar.SECOND, 0);
            s.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i <= hours - 1; i++) {
                c.set(Calendar.HOUR_OF_DAY, i);
                if (c.getTimeInMillis() <= e.getTimeInMillis() && c.getTimeInMillis() >= s.getTimeInMillis()) {
                    arry_hours.add(String.format("%02d", i));
                    if (defIndex < 0) {
                        defIndex = i;
                    }
                }
            }
        } else {
            for (int i = 0; i <= hours - 1; i++) {
                arry_hours.add(String.format("%02d", i));
            }
        }

        // Without a full range the list starts at 00, so position equals hour.
        if ((null == mStartCal || null == mEndCal) && defIndex < 0) {
            defIndex = 0;
        }

        int procIndex = currentHour - defIndex >= 0 ? currentHour - defIndex : 0;
        procIndex = Math.min(procIndex, arry_hours.size() - 1);

        mHourAdapter = new CalendarTextAdapter(context, arry_hours, procIndex, maxTextSize, minTextSize);
        wvhour.setVisibleItems(3);
        wvhour.setViewAdapter(mHourAdapter);
        wvhour.setCurrentItem(procIndex);
        wvhour.invalidate();

        if (arry_hours.size() > 0) {
            currentCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arry_hours.get(procIndex)));
        } else {
            QAPLogUtils.e(TAG, "initHours: array hours is null");
        }
    }

    /**
     * Same pattern as initHours, one level down. It lists the minutes of the hour in
     * currentCalendar, truncates start and end to the minute and compares them inclusively, and
     * maps currentMinute to a position by subtracting the first allowed minute. Example: a start
     * of 09:30 in the start hour gives 30 to 59, and currentMinute 45 selects position 15.
     */
    public void initMinus(int minus) {
        arry_minus.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentCalendar.getTimeInMillis());

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        int defIndex = -1;
        if (null != mStartCal && null != mEndCal) {
            Calendar e = (Calendar) mEndCal.clone();
            e.set(Calendar.SECOND, 0);
            e.set(Calendar.MILLISECOND, 0);

            Calendar s = (Calendar) mStartCal.clone();
            s.set(Calendar.SECOND, 0);
            s.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i <= minus - 1; i++) {
                c.set(Calendar.MINUTE, i);
                if (c.getTimeInMillis() <= e.getTimeInMillis() && c.getTimeInMillis() >= s.getTimeInMillis()) {
                    arry_minus.add(String.format("%02d", i));
                    if (defIndex < 0) {
                        defIndex = i;
                    }
                }
            }
        } else {
            for (int i = 0; i <= minus - 1; i++) {
                arry_minus.add(String.format("%02d", i));
            }
        }

        if ((null == mStartCal || null == mEndCal) && defIndex < 0) {
            defIndex = 0;
        }

        int procIndex = currentMinute - defIndex >= 0 ? currentMinute - defIndex : 0;
        procIndex = Math.min(procIndex, arry_minus.size() - 1);

        mMinusdapter = new CalendarTextAdapter(context, arry_minus, procIndex, maxTextSize, minTextSize);
        wvMinus.setVisibleItems(3);
        wvMinus.setViewAdapter(mMinusdapter);
        wvMinus.setCurrentItem(procIndex);
        wvMinus.invalidate();

        if (arry_minus.size() > 0) {
            currentCalendar.set(Calendar.MINUTE, Integer.parseInt(arry_minus.get(procIndex)));
        } else {
            QAPLogUtils.e(TAG, "initHours: array hours is null");
        }
    }

    /**
     * 初始化月
     */
    public void initMonths(int months) {
        arry_months.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentCalendar.getTimeInMillis());
        // 设置为当月的0:0:0.0
        c.set(Calendar.DATE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // now becomes the reference point for the start month: midnight on the last day of the
        // month before it. With no start it keeps the present moment, but it is only read when
        // both ends are set.
        Calendar now = Calendar.getInstance();
        if (null != mStartCal) {
            now.setTimeInMillis(mStartCal.getTimeInMillis());
            // 设置为当月的0:0:0.0
            now.set(Calendar.DATE, 0);
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
        }

        int defIndex = -1;
        for (int i = 1; i <= months; i++) {
            if (null != mStartCal && null != mEndCal) {
                c.set(Calendar.MONTH, i - 1);
                // The year is set on every pass because the day-0 rollover of month 01 moves the
                // calendar into the previous year; resetting it keeps later candidates in the year
                // of currentCalendar.
                c.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                c.set(Calendar.DATE, 0);
                // A month is kept when its reference day is not before the start reference and is
                // strictly before the end instant. Example: start 2024-03-15 and end 2024-06-10
                // give a start reference of Feb 29. Month 03 (reference Feb 29) is kept, 02 (Jan
                // 31) is not, 06 (May 31) is kept and 07 (Jun 30) is not, so the list is 03 to 06.
                if (c.getTimeInMillis() < mEndCal.getTimeInMillis()
                      && c.getTimeInMillis() >= now.getTimeInMillis()) {
                    arry_months.add(String.format("%02d", i));
                    if (defIndex < 0) {
                        defIndex = i;
                    }
                }
            } else {
                arry_months.add(String.format("%02d", i));
            }
        }

        if ((null == mStartCal || null == mEndCal) && defIndex < 0) {
            defIndex = 1;
        }

        // The position is currentMonth minus the first allowed month, clamped to the list. With
        // months 03 to 06 and currentMonth 5 this gives position 2.
        int procIndex = currentMonth - defIndex >= 0 ? currentMonth - defIndex : 0;
        procIndex = Math.min(procIndex, arry_months.size() - 1);

        mMonthAdapter = new CalendarTextAdapter(context, arry_months, procIndex, maxTextSize, minTextSize);
        wvMonth.setVisibleItems(3);
        wvMonth.setViewAdapter(mMonthAdapter);
        wvMonth.setCurrentItem(procIndex);
        wvMonth.invalidate();

        // Stores the zero-based month of the chosen entry in currentCalendar, not in currentMonth.
        currentCalendar.set(Calendar.MONTH, Integer.parseInt(arry_months.get(procIndex)) - 1);
    }

    /**
     * Same pattern at second granularity. Start and end keep their seconds and only milliseconds
     * are cleared, so the bounds are inclusive to the second. Without a full range all 60 values
     * appear, and the position equals currentSecond.
     */
    public void initSeconds(int seconds) {
        arraySeconds.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentCalendar.getTimeInMillis());
        c.set(Calendar.MILLISECOND, 0);
        int defIndex = -1;

        if (null != mStartCal && null != mEndCal) {
            Calendar e = (Calendar) mEndCal.clone();
            e.set(Calendar.MILLISECOND, 0);

            Calendar s = (Calendar) mStartCal.clone();
            s.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i <= seconds - 1; i++) {
                c.set(Calendar.SECOND, i);
                if (c.getTimeInMillis() <= e.getTimeInMillis() && c.getTimeInMillis() >= s.getTimeInMillis()) {
                    arraySeconds.add(String.format("%02d", i));
                    if (defIndex < 0) {
                        defIndex = i;
                    }
                }
            }
        } else {
            for (int i = 0; i <= seconds - 1; i++) {
                arraySeconds.add(String.format("%02d", i));
            }
        }

        if ((null == mStartCal || null == mEndCal) && defIndex < 0) {
            defIndex = 0;
        }

        int procIndex = currentSecond - defIndex >= 0 ? currentSecond - defIndex : 0;
        procIndex = Math.min(procIndex, arraySeconds.size() - 1);

        mSecondapter = new CalendarTextAdapter(context, arraySeconds, procIndex, maxTextSize, minTextSize);
        wvSecond.setVisibleItems(3);
        wvSecond.setViewAdapter(mSecondapter);
        wvSecond.setCurrentItem(procIndex);
        wvSecond.invalidate();

        if (arraySeconds.size() > 0) {
            currentCalendar.set(Calendar.SECOND, Integer.parseInt(arraySeconds.get(procIndex)));
        } else {
            QAPLogUtils.e(TAG, "initHours: array hours is null");
        }
    }

    /**
     * 初始化年
     */
    public void initYears() {

        // onCreate calls this once, and it appends to the list without clearing it.
        int start = -1;
        int end = -1;

        if (mStartCal != null) {
            start = mStartCal.get(Calendar.YEAR);
        }
        if (mEndCal != null) {
            end = mEndCal.get(Calendar.YEAR);
        }

        int current = getYear();

        // The range years are used only when the start year is at least 1950 and the end year is
        // not earlier; a missing end gives -1 and falls through to the default. The list runs from
        // newest to oldest, and onCreate relies on that order when it derives a position by
        // subtracting from the first entry.
        if (start >= 1950 && end >= start) {
            for (int i = end; i >= start; i--) {
                arry_years.add("" + i);
            }

        } else {
            // Default list: from three years after the current one down to 1951. Example: in 2024
            // it holds 2027 to 1951, which is 77 entries.
            for (int i = getYear() + DEAULT_YEAR_INCREASE; i > 1950; i--) {
                arry_years.add("" + i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The result is built from the current* fields, not from currentCalendar. The month is
        // converted to zero-based, and the milliseconds keep whatever getInstance set.
        if (v == btnSure) {
            if (onBirthListener != null) {
                Calendar c = Calendar.getInstance();
                c.set(currentYear, currentMonth - 1, currentDay, currentHour, currentMinute, currentSecond);
                onBirthListener.onSelected(c);
            }
        } else if (v == btnCancel) {
            if (onBirthListener != null) {
                onBirthListener.onCancel();
            }
        } else if (v == vChangeBirthChild) {
            return;
        }
        // Reached from confirm, cancel and the outer layer, so all three close the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is first created, so every setter that shapes the wheels must
        // be called before then.
        setContentView(R.layout.dialog_myinfo_changebirth);

        wvYear = (WheelView)findViewById(R.id.wv_birth_year);
        wvMonth = (WheelView)findViewById(R.id.wv_birth_month);
        wvDay = (WheelView)findViewById(R.id.wv_birth_day);
        wvhour = (WheelView)findViewById(R.id.wv_hour);
        wvMinus = (WheelView)findViewById(R.id.wv_minus);
        wvSecond = (WheelView)findViewById(R.id.wv_second);

        yearDivider = findViewById(R.id.yearDivider);
        monthDivider = findViewById(R.id.monthDivider);
        dayDivider = findViewById(R.id.dayDivider);
        hourDivider = findViewById(R.id.hourDivider);
        minusDivider = findViewById(R.id.minusDivider);

        vChangeBirth = findViewById(R.id.ly_myinfo_changebirth);
        vChangeBirthChild = findViewById(R.id.ly_myinfo_changebirth_child);
        btnSure = (TextView)findViewById(R.id.btn_myinfo_sure);
        btnCancel = (TextView)findViewById(R.id.btn_myinfo_cancel);

        vContent = findViewById(R.id.content);

        // Must follow the view lookups above, because applyType changes the visibility of those
        // views.
        applyType();

        titleView = (TextView)findViewById(R.id.tv_share_title);
        titleView.setText(mTitle);

        vChangeBirth.setOnClickListener(this);
        vChangeBirthChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Falls back to today only when setDate was not called; setTime on its own does not set
        // the flag.
        if (!issetdata) {
            initData();
        }

        this.initYears();

        setYear(currentYear);
        // The year list is descending, so the first year minus currentYear gives the position of
        // currentYear. Example: a list of 2027 to 1951 with currentYear 2024 gives 3. A
        // currentYear outside the list is clamped to the nearest end, and currentYear is then
        // replaced by the year actually shown.
        int date = Integer.parseInt(arry_years.get(0)) - currentYear;
        date = Math.max(0, Math.min(date, arry_years.size() - 1));
        currentYear = Integer.parseInt(arry_years.get(date));
        // Rebuilds currentCalendar with the possibly changed year before the month list is
        // computed from it.
        getCurrentCalendar();
        mYearAdapter = new CalendarTextAdapter(context, arry_years, date, maxTextSize, minTextSize, R.layout.date_picker_item_year);
        wvYear.setVisibleItems(3);
        wvYear.setViewAdapter(mYearAdapter);
        wvYear.setCurrentItem(date);

        // month
        this.initMonths(12);
        // day
        int mCurrentDay = currentCalendar.getActualMaximum(Calendar.DATE);
        // The month length comes straight from currentCalendar as initMonths left it, with no
        // getCurrentCalendar call in between, so the month initMonths chose applies here.
        this.initDays(mCurrentDay);
        // hour
        this.initHours(24);
        // This replaces the adapter initHours just built. The wheel keeps the range-based index
        // initHours chose.
        int hourIndex = wvhour.getCurrentItem();
        mHourAdapter = new CalendarTextAdapter(context, arry_hours, hourIndex, maxTextSize, minTextSize);
        wvhour.setVisibleItems(3);
        wvhour.setViewAdapter(mHourAdapter);
        wvhour.setCurrentItem(hourIndex);

        // minus
        this.initMinus(60);
        // As with hours above, the adapter is rebuilt around the position initMinus chose.
        int minuteIndex = wvMinus.getCurrentItem();
        mMinusdapter = new CalendarTextAdapter(context, arry_minus, minuteIndex, maxTextSize, minTextSize);
        wvMinus.setVisibleItems(3);
        wvMinus.setViewAdapter(mMinusdapter);
        wvMinus.setCurrentItem(minuteIndex);

        // second
        this.initSeconds(60);
        // Same rebuild for seconds, keeping the position initSeconds chose.
        int secondIndex = wvSecond.getCurrentItem();
        mSecondapter = new CalendarTextAdapter(context, arraySeconds, secondIndex, maxTextSize, minTextSize);
        wvSecond.setVisibleItems(3);
        wvSecond.setViewAdapter(mSecondapter);
        wvSecond.setCurrentItem(secondIndex);

        // 添加监听
        wvYear.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the shown text, then refills every finer column. The getCurrentCalendar
                // call before each step resets currentCalendar from the current* fields and clamps
                // currentDay. For example, moving from February 2024 with day 29 to 2023 clamps
                // currentDay to 28.
                String currentText = (String)mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText;
                setTextviewSize(currentText, mYearAdapter);
                currentYear = Integer.parseInt(currentText);
                setYear(currentYear);
                getCurrentCalendar();
                initMonths(12);
                getCurrentCalendar();
                initDays(currentCalendar.getActualMaximum(Calendar.DATE));
                getCurrentCalendar();
                initHours(24);
                getCurrentCalendar();
                initMinus(60);
                getCurrentCalendar();
                initSeconds(60);
            }
        });
        wvYear.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Once scrolling settles, the text sizes are applied again for the item that ended
                // up centred.
                String currentText = (String)mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mYearAdapter);
            }
        });

        wvMonth.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A month change refills the days and every finer column but leaves the year list
                // alone.
                String currentText = (String)mMonthAdapter.getItemText(wheel.getCurrentItem());
                selectMonth = currentText;
                currentMonth = Integer.parseInt(currentText);
                setTextviewSize(currentText, mMonthAdapter);
                getCurrentCalendar();
                initDays(currentCalendar.getActualMaximum(Calendar.DATE));
                getCurrentCalendar();
                initHours(24);
                getCurrentCalendar();
                initMinus(60);
                getCurrentCalendar();
                initSeconds(60);
            }

        });
        wvMonth.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String)mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mMonthAdapter);
            }
        });
        wvDay.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A day change refills hours, minutes and seconds against the new day, because the
                // range filters depend on it.
                String currentText = (String)mDaydapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mDaydapter);
                selectDay = currentText;
                currentDay = Integer.parseInt(currentText);
                getCurrentCalendar();
                initHours(24);
                getCurrentCalendar();
                initMinus(60);
                getCurrentCalendar();
                initSeconds(60);
            }
        });
        wvDay.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String)mDaydapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mDaydapter);
            }
        });

        wvhour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // An hour change refills only minutes and seconds.
                String currentText = (String)mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mHourAdapter);
                selectHour = currentText;
                currentHour = Integer.parseInt(currentText);
                getCurrentCalendar();
                initMinus(60);
                getCurrentCalendar();
                initSeconds(60);
            }
        });

        wvMinus.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A minute change refills only the seconds.
                String currentText = (String)mMinusdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mMinusdapter);
                selectMinute = currentText;
                currentMinute = Integer.parseInt(currentText);
                getCurrentCalendar();
                initSeconds(60);
            }
        });

        wvSecond.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Seconds are the finest column, so a change here only stores the value.
                String currentText = (String)mSecondapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mSecondapter);
                selectSecond = currentText;
                currentSecond = Integer.parseInt(currentText);
            }
        });
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        // Without a listener, confirm and cancel still close the dialog but report nothing.
        this.onBirthListener = onBirthListener;
    }

    /**
     * 设置日期
     */
    public void setDate(int year, int month, int day) {
        // These values reach the wheels only if set before onCreate. The month runs from 1 to 12,
        // and getCurrentCalendar below clamps an overlong day, so 2023, 2, 30 stores day 28.
        selectYear = year + "";
        selectMonth = month + "";
        selectDay = day + "";
        issetdata = true;
        this.currentYear = year;
        this.currentMonth = month;
        this.currentDay = day;
        this.month = 12;
        getCurrentCalendar();
    }

    public void setRange(Calendar start, Calendar end) {
        // Stores the given instances by reference; the init methods only read them or their
        // clones. Passing null for either end turns off range filtering for months, days, hours,
        // minutes and seconds.
        this.mStartCal = start;
        this.mEndCal = end;
    }

    /**
     * 设置字体大小
     */
    public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
        // Enlarges every text view whose label equals the given text and shrinks the rest. Labels
        // are compared as strings, so the zero-padded text from the adapter must be passed in.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        TextView textvew;
        for (int i = 0; i < size; i++) {
            textvew = (TextView)arrayList.get(i);
            if (curriteItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    public void setTime(int hour, int minus, int siend) {
        // Unlike setDate, this does not set issetdata. If only setTime is called, onCreate still
        // resets the date to today but keeps the time.
        selectHour = hour + "";
        selectMinute = minus + "";
        selectSecond = siend + "";
        this.currentHour = hour;
        this.currentMinute = minus;
        this.currentSecond = siend;
        getCurrentCalendar();
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(String type) {
        // The one-argument form hides the second column.
        setType(type, false);
    }

    public void setType(String type, boolean showSecond) {
        // applyType reads these in onCreate, so they must be set before the first show.
        this.mType = type;
        this.showSecond = showSecond;
    }

    public int setYear(int mYear) {
        // Returns the position of mYear in a list counting down from the current year to 1951, and
        // sets month to 12. Example: in 2024, mYear 2020 gives 4, and a year outside the list
        // gives the list length, 74.
        int mCurrentYear = mYear;
        int year = 0;
        month = 12;
        int currentYearIndex = 0;
        year = getYear();
        for (int i = year; i > 1950; i--) {
            if (i == mCurrentYear) {
                return currentYearIndex;
            }
            currentYearIndex++;
        }
        return currentYearIndex;
    }

    public void showWithAnimation() throws Throwable {
        // Anchors a window at the bottom with the full screen width, content height, a transparent
        // background and the dialog animation, then shows it. The first show triggers onCreate.
        window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = DisplayMetrics.getwidthPixels(getContext().getResources().getDisplayMetrics());
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        show();
    }

    public ChangeBirthDialog(Context context) {
        super(context, R.style.datePickerDialog);
        // The context is kept for building the wheel adapters.
        this.context = context;
    }

    /**
     * 数字滚轮适配器
     */
    public class CalendarTextAdapter extends AbstractWheelTextAdapter {
        /**
         * Holds the caller's list by reference. Refilling arry_days and the other lists in place
         * changes what every adapter built on that list reports.
         */
        public ArrayList<String> list;

        public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            // Uses the default item layout; the other constructor takes a layout id, which the
            // year wheel supplies.
            super(context, R.layout.date_picker_item, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize, int id) {
            super(context, id, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The wheel's item count follows the current size of the shared list.
            return list.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return list.get(index) + "";
        }
    }

    /**
     * onSelected receives a new Calendar built from the selection; onCancel is called from the
     * cancel button.
     */
    public interface OnBirthListener {
        public void onCancel();

        public void onSelected(Calendar calendar);
    }
}
