package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.widget.CompoundButton;

/** The do-not-disturb switch: its start and end rows can be set only while it is on. */
class DndSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final DndSetActivity activity;

    DndSwitchListener(DndSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.startRow.setEnabled(isChecked);
        activity.endRow.setEnabled(isChecked);
    }
}
