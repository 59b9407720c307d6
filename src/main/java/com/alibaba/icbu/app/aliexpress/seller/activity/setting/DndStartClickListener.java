package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

/** The do-not-disturb start row: picks the start time. */
class DndStartClickListener extends DndTimeListener {

    DndStartClickListener(DndSetActivity activity) {
        super(activity, true);
    }
}
