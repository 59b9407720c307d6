/*
 * Runtime-retained marker annotation whose companion lists the string codes that ToolItem's
 * annotated code field may carry.
 */
package com.bralelix.android.seller.home.data.bean.floor

@Retention(AnnotationRetention.RUNTIME)
annotation class ToolCode {
    companion object {
        const val CODE_ORDER = "order"
        const val CODE_PRODUCT = "product"
        const val CODE_BUSINESS_ADVISOR = "sycm"
        const val CODE_P4P = "p4p"
        const val CODE_FINANCE = "financeService"
        const val CODE_FUNDS = "finance"
    }
}
