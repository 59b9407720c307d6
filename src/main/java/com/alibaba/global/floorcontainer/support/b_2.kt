package com.alibaba.global.floorcontainer.support

/** Keys of the floor container's view tags. */
object b_2 {
    /** The tag under which a hidden template view keeps the height it had. */
    @JvmField
    val a: Int = com.alibaba.icbu.app.aliexpress.seller.R.id.floor_origin_height
}
