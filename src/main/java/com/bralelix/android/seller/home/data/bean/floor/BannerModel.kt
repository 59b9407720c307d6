package com.bralelix.android.seller.home.data.bean.floor

/**
 * banner楼层
 */
class BannerModel {
    /** 图片链接地址 */
    @JvmField
    var imgUrl: String? = null

    /** 点击后的跳转链接地址 */
    @JvmField
    var url: String? = null
}
