/*
 * Holds left and right title and subtitle pairs, which parse reads from a fastjson object; each
 * absent key leaves its field null.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.fastjson.JSONObject

class Summary {

    @JvmField
    var leftTitle: String? = null
    @JvmField
    var leftSubTitle: String? = null
    @JvmField
    var rightTitle: String? = null
    @JvmField
    var rightSubTitle: String? = null

    companion object {
        @JvmStatic
        fun parse(json: JSONObject): Summary {
            val summary = Summary()
            summary.leftTitle = json.getString("leftTitle")
            summary.leftSubTitle = json.getString("leftSubTitle")
            summary.rightTitle = json.getString("rightTitle")
            summary.rightSubTitle = json.getString("rightSubTitle")
            return summary
        }
    }
}
