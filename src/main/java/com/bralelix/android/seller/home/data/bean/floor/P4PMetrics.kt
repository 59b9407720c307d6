/*
 * One metrics block: title, update date and its grid cells.
 */
package com.bralelix.android.seller.home.data.bean.floor

class P4PMetrics {
    @JvmField
    var updateDate: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var gridItems: List<DetailItem>? = null
}
