/*
 * Base for floor models: a permission flag that is true by default, the tip shown without
 * permission, a title and an optional more action.
 */
package com.bralelix.android.seller.home.data.bean.floor

/**
 * 所有楼层的基类，这里只标记这样样的数据展示（是否有权限，没有权限的文案）
 */
open class FloorModel {

    /**
     * 是否有权限
     */
    @JvmField
    var hasPermission = true

    /**
     * 未启用时的显示文案
     */
    @JvmField
    var noPermissionTip: String? = null
    @JvmField
    var title: String? = null
    /**
     * 点击后的行为
     */
    @JvmField
    var moreAction: MoreAction? = null
}
