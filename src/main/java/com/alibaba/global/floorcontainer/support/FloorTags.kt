package com.alibaba.global.floorcontainer.support

/** Keys of the floor container's view tags. */
object FloorTags {
    /** The tag under which a hidden template view keeps the height it had. */
    @JvmField
    val originHeight: Int = com.alibaba.icbu.app.aliexpress.seller.R.id.floor_origin_height
}
