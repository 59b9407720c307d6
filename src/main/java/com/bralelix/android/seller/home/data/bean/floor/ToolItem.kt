/*
 * Describes one tool entry parsed from a fastjson object: an identifying code, a permission flag
 * with its tip, and display and link strings.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.fastjson.JSONObject

class ToolItem {

    @ToolCode
    @JvmField
    var code: String? = null
    @JvmField
    var hasPermission: Boolean = true
    @JvmField
    var noPermissionTip: String? = null
    @JvmField
    var imgUrl: String? = null
    @JvmField
    var subTitle: String? = null
    @JvmField
    var url: String? = null

    companion object {

        @JvmStatic
        fun parse(json: JSONObject): ToolItem {
            val item = ToolItem()
            item.code = json.getString("code")
            // A missing hasPermission key makes getBoolean return null, so the elvis falls back to
            // true, matching the field default.
            item.hasPermission = json.getBoolean("hasPermission") ?: true
            item.noPermissionTip = json.getString("noPermissionTip")
            item.imgUrl = json.getString("imgUrl")
            item.subTitle = json.getString("subTitle")
            item.url = json.getString("url")
            return item
        }
    }
}
