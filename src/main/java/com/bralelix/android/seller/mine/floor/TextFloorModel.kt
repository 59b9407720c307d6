/*
 * Floor item that carries a CommonFloorBean given at construction, with type and name "text";
 * LogoutViewHolder binds it.
 */
package com.bralelix.android.seller.mine.floor

import com.bralelix.android.seller.mine.bean.CommonFloorBean
import app.floor4.BaseFloorItem

class TextFloorModel(val floorBean: CommonFloorBean) : BaseFloorItem() {
    override val floorType: String get() {
        return "text"
    }

    override val floorName: String get() {
        return "text"
    }
}
