package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

/** The do-not-disturb end row: picks the end time. */
class DndEndClickListener extends DndTimeListener {

    DndEndClickListener(DndSetActivity activity) {
        super(activity, false);
    }
}
