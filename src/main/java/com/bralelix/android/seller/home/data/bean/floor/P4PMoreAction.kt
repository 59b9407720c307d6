/*
 * Builds a P4PMoreAction from a fastjson object. MoreAction.inject receives the json and the new
 * instance first. Then an optional "promotion" sub-object is copied into a nested Promotion.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.fastjson.JSONObject

class P4PMoreAction : MoreAction() {

    @JvmField
    var promotion: Promotion? = null

    class Promotion {
        @JvmField
        var imgUrl: String? = null
        @JvmField
        var text: String? = null
        @JvmField
        var url: String? = null
    }

    companion object {

        @JvmStatic
        fun parse(json: JSONObject): P4PMoreAction {
            val action = P4PMoreAction()
            MoreAction.inject(json, action)

            val promotionObj = json.getJSONObject("promotion")
            // When "promotion" is absent, promotion stays null rather than holding an empty
            // Promotion, so callers must null-check it.
            if (promotionObj != null) {
                val promotion = Promotion()
                promotion.imgUrl = promotionObj.getString("imgUrl")
                promotion.text = promotionObj.getString("text")
                promotion.url = promotionObj.getString("url")
                action.promotion = promotion
            }

            return action
        }
    }
}
