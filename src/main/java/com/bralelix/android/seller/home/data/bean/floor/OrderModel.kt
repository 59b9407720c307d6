/*
 * Order floor: grid cells plus how many cells go on each line.
 */
package com.bralelix.android.seller.home.data.bean.floor

class OrderModel : FloorModel() {

    @JvmField
    var gridItemsPerLine = 0

    @JvmField
    var gridItems: List<DetailItem>? = null
}
