/*
 * Floor item for the notification row, with type and name both "notification".
 */
package com.bralelix.android.seller.mine.floor

import com.bralelix.android.seller.mine.bean.CommonFloorBean
import app.floor4.BaseFloorItem

class NotificationFloorModel : BaseFloorItem() {
    /**
     * This must be assigned before NotificationViewHolder.onBind reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var floorBean: CommonFloorBean
    override val floorType: String get() {
        return "notification"
    }

    override val floorName: String get() {
        return "notification"
    }
}
