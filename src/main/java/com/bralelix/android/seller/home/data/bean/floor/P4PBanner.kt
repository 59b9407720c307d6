/*
 * Banner with an image address and a link, both possibly null.
 */
package com.bralelix.android.seller.home.data.bean.floor

class P4PBanner {
    @JvmField
    var img: String? = null

    @JvmField
    var link: String? = null
}
