/*
 * FloorModel holding a DetailItem grid and its per-line count.
 */
package com.bralelix.android.seller.home.data.bean.floor

class TodoModel : FloorModel() {

    @JvmField
    var gridItemsPerLine = 0
    var gridItems: List<DetailItem>? = null
}
