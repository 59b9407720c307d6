/*
 * Bus event on a fixed topic whose data holds an update kind, count by default or switch; the two
 * properties compare the data against those constants.
 */
package com.bralelix.seller.android.notice.pojo

import com.alibaba.taffy.bus.event.Event2

class MenuRefreshEvent(@UpdateType updateType: Int = UPDATE_COUNT) : Event2() {

    @Retention(AnnotationRetention.SOURCE)
    annotation class UpdateType

    init {
        topic = TOPIC
        setData(updateType)
    }

    val isUpdateCount: Boolean
        get() = data == UPDATE_COUNT

    val isUpdateSwitch: Boolean
        get() = data == UPDATE_SWITCH

    companion object {
        const val TOPIC = "AEMenuRefresh"
        const val UPDATE_COUNT = 1
        const val UPDATE_SWITCH = 2
    }
}
