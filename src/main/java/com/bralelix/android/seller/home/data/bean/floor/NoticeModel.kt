package com.bralelix.android.seller.home.data.bean.floor

/**
 * 通知楼层
 */
class NoticeModel {
    /** 标题 */
    @JvmField
    var title: String? = null
    /** 通知内容 */
    @JvmField
    var message: String? = null
    /** 这里仅是通知的icon图片地址 */
    @JvmField
    var image: Image? = null

    /** 通知消息的详情URL地址（点击后的跳转地址） */
    @JvmField
    var url: String? = null
}
