/*
 * Holds the full detail of one product. Price and stock arrive as labelled lists, and the item
 * whose code is SHOW_IN_EDIT supplies the value shown when editing. ProductInfo callers see the
 * first main image, the title and totalStock. The modification Date is derived lazily from
 * lastModifyTimeMills.
 */
package com.bralelix.seller.product.data.model

import java.util.Date

class ProductDetail : ProductInfo {

    class Rule {
        @JvmField
        var desc: String? = null

        @JvmField
        var content: String? = null
    }

    @JvmField
    var productId: Long = 0

    @JvmField
    var title: String? = null

    @JvmField
    var mainImageUrl: List<String>? = null

    @JvmField
    var longImageUrl: String? = null

    @JvmField
    var squareImageUrl: String? = null

    @JvmField
    var price: List<LabelItem>? = null


    class LabelItem {

        @JvmField
        var code: String? = null

        @JvmField
        var label: String? = null

        @JvmField
        var value: String? = null

        /**
         * True only when the code equals SHOW_IN_EDIT exactly, and false for a null code.
         */
        val isShowInEdit: Boolean
            get() = CODE_SHOW_IN_EDIT == code

        companion object {
            const val CODE_SHOW_IN_EDIT = "SHOW_IN_EDIT"
        }

    }

    /**
     * Returns the value of the first item whose code is SHOW_IN_EDIT. It returns null when the
     * list is null, has no such item, or that item's value is null.
     */
    val showInEditPrice: String?
        get() = price?.firstOrNull{ it.isShowInEdit }?.value

    @JvmField
    var stock: List<LabelItem>? = null

    /**
     * Parses the value of the first SHOW_IN_EDIT item. For example, "12" gives 12, while "abc",
     * null or no such item gives 0.
     */
    val showInEditStock: Long
        get() = stock?.firstOrNull{ it.isShowInEdit }?.value?.toLongOrNull() ?: 0L

    @JvmField
    var totalStock: Long? = null

    @JvmField
    var skuCount: Int? = null

    @JvmField
    var status: String? = null

    @JvmField
    var shipFromName: String? = null

    @JvmField
    var itemStockingTypeName: String? = null

    @JvmField
    var lastModifyTimeMills: Long = 0

    /**
     * Caches the Date built from lastModifyTimeMills on the first read of lastModifyTimeDate.
     * Later changes to the millis are not reflected.
     */
    @Transient
    private var mLastModifyTimeDate: Date? = null

    // Lazily builds and caches the Date for lastModifyTimeMills
    val lastModifyTimeDate: Date
        get() {
            var date = mLastModifyTimeDate
            if (date == null) {
                date = Date(lastModifyTimeMills)
                mLastModifyTimeDate = date
            }
            return date
        }

    @JvmField
    var canUpShelf : Boolean = false

    @JvmField
    var downShelfType : String? = null

    @JvmField
    var canDownShelf : Boolean = false

    @JvmField
    var needDownShelfReason : Boolean = false

    @JvmField
    var pdpLink: String? = null

    @JvmField
    var editPriceStock: Boolean = true

    @JvmField
    var mainImageDocInfo: Rule? = null

    @JvmField
    var marketImageDocInfo: Rule? = null

    @JvmField
    var bottomDocInfos: List<Rule>? = null

    @JvmField
    var stockDeductionName: String? = null

    /**
     * Returns only the first URL, or null when the list is null or empty.
     */
    override fun getMainImageUrl(): String? {
        return mainImageUrl?.firstOrNull()
    }

    override fun getName(): String? {
        return title
    }

    /**
     * Reports totalStock, not the labelled stock list, which may differ from showInEditStock.
     */
    override fun getStock(): Long? {
        return totalStock
    }

}
