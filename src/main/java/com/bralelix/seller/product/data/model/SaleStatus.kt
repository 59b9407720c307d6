/*
 * Source-only annotation whose companion defines three distinct Int sale-status values; nothing of
 * it survives into compiled classes.
 */
package com.bralelix.seller.product.data.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SaleStatus {
    companion object {
        const val ALL = 0
        const val OUT_OF_STOCK = 1
        const val SKU_OUT_OF_STOCK = 2
    }
}
