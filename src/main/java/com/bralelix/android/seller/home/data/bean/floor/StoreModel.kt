/*
 * FloorModel holding a DetailItem grid, its per-line count and an optional summary.
 */
package com.bralelix.android.seller.home.data.bean.floor

class StoreModel : FloorModel() {

    @JvmField
    var gridItemsPerLine = 0
    var gridItems: List<DetailItem>? = null
    @JvmField
    var summary: Summary? = null

}
