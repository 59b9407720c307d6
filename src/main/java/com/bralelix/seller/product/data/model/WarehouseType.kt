/*
 * Integer codes for warehouse kinds: 0 is ALL and 12 is the combined warehouse-and-JIT case.
 * Runtime retention keeps the annotation readable by reflection.
 */
package com.bralelix.seller.product.data.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
public annotation class WarehouseType {
    companion object {
        const val ALL = 0
        const val WAREHOUSE = 1
        const val JIT = 2
        const val OVERSEAS_WAREHOUSE = 3
        const val WAREHOUSE_AND_JIT = 12
        const val BONDED_WAREHOUSE = 4
    }
}
