/*
 * Floor model whose only extra content is one P4PBanner.
 */
package com.bralelix.android.seller.home.data.bean.floor

class P4PImageModel : FloorModel() {
    @JvmField
    var banner: P4PBanner? = null
}
