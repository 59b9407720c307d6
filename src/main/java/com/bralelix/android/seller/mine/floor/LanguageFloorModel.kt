/*
 * Wraps LanguageData as a floor item whose type and name are both the fixed string language.
 */
package com.bralelix.android.seller.mine.floor

import app.floor4.BaseFloorItem
import com.bralelix.android.seller.mine.bean.LanguageData

/**
 * 语言选择楼层模型
 */
class LanguageFloorModel(
    val languageData: LanguageData
) : BaseFloorItem() {

    override val floorType: String get() {
        return "language"
    }

    override val floorName: String get() {
        return "language"
    }
}
