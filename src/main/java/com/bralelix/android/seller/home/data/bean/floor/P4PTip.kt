/*
 * Copies four string keys from a fastjson object into a new P4PTip, and each key missing from the
 * json leaves its field null.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.fastjson.JSONObject

class P4PTip {

    @JvmField
    var title: String? = null
    @JvmField
    var value: String? = null
    @JvmField
    var actionTitle: String? = null
    @JvmField
    var actionUrl: String? = null

    companion object {

        @JvmStatic
        fun parse(json: JSONObject): P4PTip {
            val tip = P4PTip()
            tip.title = json.getString("title")
            tip.value = json.getString("value")
            tip.actionTitle = json.getString("actionTitle")
            tip.actionUrl = json.getString("actionUrl")
            return tip
        }
    }
}
