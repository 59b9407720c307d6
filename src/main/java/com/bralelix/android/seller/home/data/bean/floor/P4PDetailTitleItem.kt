/*
 * Heading row for one metrics block, reporting data type 1 to separate it from DetailItem cells,
 * which report 0.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.aliexpress.uikit.model.TypeData

class P4PDetailTitleItem : TypeData {
    @JvmField
    var title: String? = null

    @JvmField
    var time: String? = null

    override fun getDataType(): Int {
        return 1
    }
}
