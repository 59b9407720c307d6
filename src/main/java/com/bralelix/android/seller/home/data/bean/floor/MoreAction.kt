/*
 * Title and link of a floor's more action, read from JSON.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.fastjson.JSONObject

open class MoreAction {

    @JvmField
    var title: String? = null

    @JvmField
    var url: String? = null

    companion object {
        /**
         * inject fills an existing instance, so an object of a subclass can be filled too; parse
         * makes a new MoreAction and calls it.
         */
        @JvmStatic
        fun inject(json: JSONObject, moreAction: MoreAction) {
            moreAction.title = json.getString("title")
            moreAction.url = json.getString("url")
        }

        @JvmStatic
        fun parse(json: JSONObject): MoreAction {
            val moreAction = MoreAction()

            inject(json, moreAction)

            return moreAction
        }
    }
}
