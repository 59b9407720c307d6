/*
 * String keys for sorting product lists by modification time or SKU price, each ascending or
 * descending. The annotation has source retention, so only lint checks that a value is one of
 * these four.
 */
package com.bralelix.seller.product.data.model

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@StringDef(
    Sort.PRODUCT_GMT_MODIFIED_ASC,
    Sort.PRODUCT_GMT_MODIFIED_DESC,
    Sort.SKU_PRICE_ASC,
    Sort.SKU_PRICE_DESC
)
@Retention(AnnotationRetention.SOURCE)
annotation class Sort {
    companion object {
        /*按商品修改时间升序*/
        const val PRODUCT_GMT_MODIFIED_ASC = "PRODUCT_GMT_MODIFIED_ASC"

        /*产品修改时间降序*/
        const val PRODUCT_GMT_MODIFIED_DESC = "PRODUCT_GMT_MODIFIED_DESC"

        /*按sku价格升序*/
        const val SKU_PRICE_ASC = "SKU_PRICE_ASC"

        /*按sku价格降序*/
        const val SKU_PRICE_DESC = "SKU_PRICE_DESC"
    }
}
