/*
 * The edit permission strings for a warehouse stock row: any edit, no increase, no decrease, or
 * none. They are checked by lint only.
 */
package com.bralelix.seller.product.data.model

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    StockEditStatus.FULL_EDIT,
    StockEditStatus.NO_ADD,
    StockEditStatus.NO_REDUCE,
    StockEditStatus.NO_EDIT
)
annotation class StockEditStatus {
    companion object {
        /*任意编辑*/
        const val FULL_EDIT = "FULL_EDIT"
        /*禁止增量编辑*/
        const val NO_ADD = "NO_ADD"
        /*禁止减量编辑*/
        const val NO_REDUCE = "NO_REDUCE"
        /*两个编号都不能使用*/
        const val NO_EDIT = "NO_EDIT"
    }
}
