package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

/** Shows the do-not-disturb end time picked. */
class EndTimeSetListener extends DndTimeListener {

    EndTimeSetListener(DndSetActivity activity) {
        super(activity, false);
    }
}
