/*
 * Edits two on/off time ranges, weekday work hours and weekend hours, and saves them through
 * WorktimePresenter. onCreateView wires each switch to show or hide its two menu rows, and wires
 * each wheel picker to write its time into the row label and into workTimeData, so workTimeData
 * holds the current edits. After the view exists, onActivityCreated asks the presenter to load
 * stored settings, and showWorkTime fills workTimeData and the widgets from them while keeping the
 * loaded object as the baseline. Saving checks both ranges, shows progress and hands workTimeData
 * to the presenter, whose answer arrives in saveWorkTime; a back press with unsaved edits goes
 * through a confirm dialog first.
 */
package com.sc.lazada.me.im.worktime;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import lib.platform.kit.base.middleware.common.utils.ScreenUtils;
import lib.platform.kit.base.middleware.ui.toast.ToastUtil2;
import lib.module.account.me.R;
import lib.module.account.me.im.worktime.WorktimeData;
import lib.module.account.me.im.worktime.WorktimePresenter;

import com.global.seller.center.foundation.plugin.widget.timepicker.TimeWheelView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseFragment;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.sc.lazada.me.im.OnSaveListener;
import com.taobao.qui.component.menuitem.CoMenuNavView;

/**
 * Implements IView so the presenter can push loaded data and the save outcome back, OnSaveListener
 * so a host can trigger doSave, and OnClickListener for the four time rows.
 */
public class WorktimeFragment extends MVPBaseFragment<WorktimePresenter> implements IWorktimeContracts.IView, OnSaveListener, View.OnClickListener {


    private static final String DEFAULT_TIME = "00:00";
    private SwitchMenuLayout worktimeSwitch;
    private CoMenuNavView startTimeMenu;
    private CoMenuNavView endTimeMenu;
    private SwitchMenuLayout weekendSwitch;
    private CoMenuNavView weekendStartMenu;
    private CoMenuNavView weekendEndMenu;
    private TimeWheelView startTimePicker;
    private TimeWheelView endTimePicker;
    private TimeWheelView weekendStartPicker;
    private TimeWheelView weekendEndPicker;
    /**
     * Set to 16dp in pixels in onCreateView; used as the left indent of both switch dividers and
     * of the start rows' bottom lines.
     */
    private int dividerMargin = 0;
    /**
     * The live edit state, created up front so picker and switch listeners and canSave always have
     * an object, even before any load result arrives.
     */
    private WorktimeData workTimeData = new WorktimeData();
    /**
     * Stays null until showWorkTime runs, and stays null when the load delivers null; isChanged
     * then measures edits against a fresh default WorktimeData instead.
     */
    private WorktimeData originalWorkTime = null;


    /**
     * Does nothing visible when canSave rejects the ranges; otherwise the progress shown here
     * stays up until the presenter answers through saveWorkTime(boolean).
     */
    @Override
    public void doSave(boolean finish) {
        if (canSave()) {
            showProgress();
            presenter.saveWorkTime(workTimeData);
        }
    }

    @Override
    public WorktimePresenter createPresenter() {
        return new WorktimePresenter(

        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView, because onActivityCreated runs after
        // the views are inflated, so showWorkTime can safely fill every widget.
        presenter.loadWorkTime();
    }

    @Override
    public void onClick(View v) {
        // Each of the four rows toggles its own picker, and the row's bottom line is shown only
        // while that picker is hidden: tapping a closed start row opens startTimePicker and
        // removes the line, and a second tap closes it and restores the line.
        if (v.getId() == R.id.setting_worktime_starttime) {
            if (startTimePicker.getVisibility() == View.VISIBLE) {
                startTimePicker.setVisibility(View.GONE);
                startTimeMenu.setNeedBottomLine(true);
            } else {
                startTimePicker.setVisibility(View.VISIBLE);
                startTimeMenu.setNeedBottomLine(false);
            }

        } else if (v.getId() == R.id.setting_worktime_endtime) {

            if (endTimePicker.getVisibility() == View.VISIBLE) {
                endTimePicker.setVisibility(View.GONE);
                endTimeMenu.setNeedBottomLine(true);
            } else {
                endTimePicker.setVisibility(View.VISIBLE);
                endTimeMenu.setNeedBottomLine(false);
            }
        } else if (v.getId() == R.id.setting_weekend_starttime) {
            if (weekendStartPicker.getVisibility() == View.VISIBLE) {
                weekendStartPicker.setVisibility(View.GONE);
                weekendStartMenu.setNeedBottomLine(true);
            } else {
                weekendStartPicker.setVisibility(View.VISIBLE);
                weekendStartMenu.setNeedBottomLine(false);
            }
        } else if (v.getId() == R.id.setting_weekend_endtime) {
            if (weekendEndPicker.getVisibility() == View.VISIBLE) {
                weekendEndPicker.setVisibility(View.GONE);
                weekendEndMenu.setNeedBottomLine(true);
            } else {
                weekendEndPicker.setVisibility(View.VISIBLE);
                weekendEndMenu.setNeedBottomLine(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework attaches the returned
        // view.
        View rootView = inflater.inflate(R.layout.setting_im_worktime, container, false);


        worktimeSwitch = rootView.findViewById(R.id.setting_worktime_switch);
        startTimeMenu = rootView.findViewById(R.id.setting_worktime_starttime);
        endTimeMenu = rootView.findViewById(R.id.setting_worktime_endtime);


        // Turning the switch off hides both rows and both pickers; turning it on shows the rows
        // with pickers closed and the start row's line reset, since an open picker may have
        // removed it. Either way only the flag in workTimeData changes, so the previously chosen
        // times are kept.
        worktimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    startTimeMenu.setVisibility(View.VISIBLE);
                    endTimeMenu.setVisibility(View.VISIBLE);
                    startTimeMenu.setNeedBottomLine(true);
                } else {
                    startTimeMenu.setVisibility(View.GONE);
                    endTimeMenu.setVisibility(View.GONE);
                    startTimePicker.setVisibility(View.GONE);
                    endTimePicker.setVisibility(View.GONE);
                }
                workTimeData.setWorktimeEnabled(b);
            }
        });


        startTimeMenu.setOnClickListener(this);
        endTimeMenu.setOnClickListener(this);

        // Converted once and reused so both sections share the same indent.
        dividerMargin = ScreenUtils.dp2px(16);
        worktimeSwitch.setDividerMargin(dividerMargin, 0, 0, 0);
        worktimeSwitch.setTitle(getContext().getResources().getString(R.string.lazada_setting_im_worktime_title));
        startTimeMenu.setNeedNav(false);
        startTimeMenu.setNeedBottomLine(true);
        // Only the start rows get the indented bottom line; the end rows keep the default line
        // placement.
        startTimeMenu.setBottomLineMarginLeft(dividerMargin);
        endTimeMenu.setNeedNav(false);
        endTimeMenu.setNeedBottomLine(true);


        weekendSwitch = rootView.findViewById(R.id.setting_weekend_switch);
        weekendStartMenu = rootView.findViewById(R.id.setting_weekend_starttime);
        weekendEndMenu = rootView.findViewById(R.id.setting_weekend_endtime);


        // Mirrors the work-hours switch for the weekend rows and writes the weekend flag.
        weekendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    weekendStartMenu.setVisibility(View.VISIBLE);
                    weekendEndMenu.setVisibility(View.VISIBLE);
                    weekendStartMenu.setNeedBottomLine(true);
                } else {
                    weekendStartMenu.setVisibility(View.GONE);
                    weekendEndMenu.setVisibility(View.GONE);
                    weekendStartPicker.setVisibility(View.GONE);
                    weekendEndPicker.setVisibility(View.GONE);
                }
                workTimeData.setWeekendEnabled(b);
            }
        });


        weekendStartMenu.setOnClickListener(this);
        weekendEndMenu.setOnClickListener(this);

        weekendSwitch.setDividerMargin(dividerMargin, 0, 0, 0);
        weekendSwitch.setTitle(getContext().getResources().getString(R.string.lazada_setting_im_weekend_title));
        weekendStartMenu.setNeedNav(false);
        weekendStartMenu.setNeedBottomLine(true);
        weekendStartMenu.setBottomLineMarginLeft(dividerMargin);
        weekendEndMenu.setNeedNav(false);
        weekendEndMenu.setNeedBottomLine(true);

        // Must run before the user can turn a switch off, because the off branches of both switch
        // listeners reference the picker fields assigned here.
        bindTimePickers(rootView);

        return rootView;
    }


    /**
     * Looks up the four wheel pickers and has each change update both its row's right-hand text
     * and the matching field of workTimeData, keeping label and saved value in step.
     */
    private void bindTimePickers(View rootView) {
        startTimePicker = rootView.findViewById(R.id.setting_worktime_starttime_timepicker_layout);
        startTimePicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                startTimeMenu.setRightText(time);
                workTimeData.setStartTime(time);
            }
        });
        endTimePicker = rootView.findViewById(R.id.setting_worktime_endtime_timepicker_layout);
        endTimePicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                endTimeMenu.setRightText(time);
                workTimeData.setEndTime(time);
            }
        });

        weekendStartPicker = rootView.findViewById(R.id.setting_weekend_starttime_timepicker_layout);
        weekendStartPicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                weekendStartMenu.setRightText(time);
                workTimeData.setWeekendStartTime(time);

            }
        });
        weekendEndPicker = rootView.findViewById(R.id.setting_weekend_endtime_timepicker_layout);
        weekendEndPicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                weekendEndMenu.setRightText(time);
                workTimeData.setWeekendEndTime(time);
            }
        });
    }

    /**
     * Compares times as strings, and only for sections that are switched on; for zero-padded
     * values such as "09:00" and "18:00", string order matches clock order. An equal or later
     * start fails, so "18:00" to "18:00" is rejected, and so is a range past midnight such as
     * "22:00" to "06:00".
     */
    private boolean canSave() {
        if (workTimeData.isWorktimeEnabled()) {
            if (workTimeData.getStartTime().compareTo(workTimeData.getEndTime()) >= 0) {
                return false;
            }
        }
        if (workTimeData.isWeekendEnabled()) {
            if (workTimeData.getWeekendStartTime().compareTo(workTimeData.getWeekendEndTime()) >= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyBack() {
        boolean changed = isChanged();
        if (!changed) {
            return super.onKeyBack();
        }
        return DialogUtil.showQuitConfirmDialog(getActivity(), "key_work_time_not_remind", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                doSave(false);
            }
        });

    }

    /**
     * Returns true when workTimeData differs from the loaded baseline or, when nothing was loaded,
     * from a default WorktimeData, so untouched defaults count as unchanged.
     */
    private boolean isChanged() {
        boolean changed = true;
        if (originalWorkTime != null) {

            changed = originalWorkTime.isDifferent(workTimeData);
        } else {
            changed = workTimeData.isDifferent(new WorktimeData());
        }
        return changed;
    }

    @Override
    public void saveWorkTime(boolean success) {
        hideProgress();
        if (success) {
            ToastUtil2.show(getContext(), getString(R.string.lazada_me_imsavesuccess));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            ToastUtil2.show(getContext(), getString(R.string.lazada_me_imsavefailed));
        }
    }

    @Override
    public void showWorkTime(WorktimeData worktime) {
        // Stored before the null check so that a null load leaves the baseline null and isChanged
        // falls back to comparing against defaults.
        this.originalWorkTime = worktime;
        if (worktime == null) {
            return;
        }
        // workTimeData is filled from the loaded values rather than replaced, so the listeners
        // keep writing into the same object that canSave and doSave read.
        workTimeData.copyFrom(worktime);
        worktimeSwitch.setChecked(worktime.isWorktimeEnabled());

        startTimeMenu.setRightText(worktime.getStartTime());
        endTimeMenu.setRightText(worktime.getEndTime());
        // The pickers are set to the loaded times so that opening one starts from the stored value
        // and not from its own initial position.
        startTimePicker.setTimePickerData(worktime.getStartTime());
        endTimePicker.setTimePickerData(worktime.getEndTime());

        weekendSwitch.setChecked(worktime.isWeekendEnabled());
        weekendStartMenu.setRightText(worktime.getWeekendStartTime());
        weekendEndMenu.setRightText(worktime.getWeekendEndTime());
        weekendStartPicker.setTimePickerData(worktime.getWeekendStartTime());
        weekendEndPicker.setTimePickerData(worktime.getWeekendEndTime());
    }


}
