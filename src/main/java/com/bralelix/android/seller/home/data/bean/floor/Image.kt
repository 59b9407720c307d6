/*
 * Image URL and size, filled from JSON by parse.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.fastjson.JSONObject

/**
 * 图片
 */
class Image{
    /**
     * 图片URL地址
     */
    @JvmField
    var imgUrl: String? = null

    /**
     * 图片高度
     */
    @JvmField
    var height: Int=0

    /**
     * 图片宽度
     */
    @JvmField
    var width: Int=0

    companion object {
        @JvmStatic
        fun parse(json: JSONObject): Image {
            val image = Image()

            // getIntValue gives 0 when width or height is absent, so 0 means an unknown size.
            image.width=json.getIntValue("width")
            image.height=json.getIntValue("height")
            image.imgUrl=json.getString("imgUrl")

            return image
        }
    }
}
