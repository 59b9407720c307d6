/*
 * Wraps a CommonFloorBean as a floor item whose type and name are both the fixed string
 * common_floor.
 */
package com.bralelix.android.seller.mine.floor

import app.floor4.BaseFloorItem
import com.bralelix.android.seller.mine.bean.CommonFloorBean

/**
 * 通用楼层模型
 */
class CommonFloorModel(
    val data: CommonFloorBean
) : BaseFloorItem() {

    override val floorType: String get() {
        return "common_floor"
    }

    override val floorName: String get() {
        return "common_floor"
    }
}
