/*
 * String constants for the kinds of order filter condition; the source-only StringDef lets lint
 * check that Condition.type holds one of these five values, and Condition's is-methods compare
 * against them.
 */
package com.bralelix.seller.android.order.v2.data.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    ConditionType.ORDER_TAB,
    ConditionType.ORDER_BUSINESS_TYPE,
    ConditionType.ORDER_STATUS,
    ConditionType.DATE_RANGE,
    ConditionType.SORT
)
annotation class ConditionType {
    companion object {
        const val ORDER_TAB = "orderTab"

        /**
         * 订单业务类型
         */
        const val ORDER_BUSINESS_TYPE = "orderBusinessType"

        /**
         * 订单状态
         */
        const val ORDER_STATUS = "orderStatus"

        /**
         * 时间筛选框
         */
        const val DATE_RANGE = "dateRange"

        /**
         * 排序
         */
        const val SORT = "sort"
    }
}
