/*
 * Grid of ToolItem entries plus its per-line count, which defaults to zero.
 */
package com.bralelix.android.seller.home.data.bean.floor

class ToolModel {

    @JvmField
    var gridItemsPerLine = 0

    @JvmField
    var gridItems: List<ToolItem>? = null
}
