package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

/** Shows the do-not-disturb start time picked. */
class StartTimeSetListener extends DndTimeListener {

    StartTimeSetListener(DndSetActivity activity) {
        super(activity, true);
    }
}
