package com.bralelix.android.seller.mine.floor

import com.bralelix.android.seller.mine.bean.CommonFloorBean
import app.floor4.BaseFloorItem

/**
 * Unlike NotificationFloorModel, this model needs the bean at construction.
 */
class TextFloorModel(val floorBean: CommonFloorBean) : BaseFloorItem() {
    override fun getFloorType(): String {
        return "text"
    }

    override fun getFloorName(): String {
        return "text"
    }
}
