/*
 * Grid cell data for floors. inject copies title, subTitle and url from JSON into an existing
 * item, and parse calls it on a new DetailItem.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.JSONObject

/**
 * grid布局数据
 */
open class DetailItem : TypeData {

    @JvmField
    var title: String? = null

    @JvmField
    var subTitle: String? = null

    @JvmField
    var url: String? = null

    companion object {
        @JvmStatic
        fun inject(json: JSONObject, detailItem: DetailItem) {
            detailItem.title = json.getString("title")
            detailItem.subTitle = json.getString("subTitle")
            detailItem.url = json.getString("url")
        }

        @JvmStatic
        fun parse(json: JSONObject): DetailItem {
            val detailItem = DetailItem()

            inject(json, detailItem)

            return detailItem
        }
    }

    /**
     * Type 0 tells grid cells apart from P4PDetailTitleItem (type 1) when both sit in one TypeData
     * list, as P4PModel.detailItems builds.
     */
    override fun getDataType(): Int {
        return 0
    }
}
