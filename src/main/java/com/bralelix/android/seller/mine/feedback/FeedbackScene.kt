/*
 * Maps the page name a feedback request comes from to a feedback scene, and each scene carries a
 * code string and a string resource for its display name. The companion fills a fixed lookup table
 * once, and findFormPageName reads it, so any page not listed falls back to OTHER.
 */
package com.bralelix.android.seller.mine.feedback

import androidx.annotation.StringRes
import com.bralelix.android.seller.mine.ErrorCodes

enum class FeedbackScene constructor(@JvmField val code: String, @StringRes @JvmField val showName: Int) {
    PRODUCT("product", ErrorCodes.product),
    ORDER("order", ErrorCodes.order),
    BUSINESS_ADVISOR("sycm", ErrorCodes.businessAdvisor),
    P4P("promotion", ErrorCodes.promotion),
    FUNDS("capital", ErrorCodes.funds),
    FINANCE("loanMarket", ErrorCodes.finance),
    MESSAGE("message", ErrorCodes.message),
    OTHER("others", ErrorCodes.other);

    companion object {
        @JvmStatic
        fun findFormPageName(pageName: String): FeedbackScene{
            // Lookup is exact and case-sensitive: "Orderlist" gives ORDER, but "orderlist" or
            // "Orderlists" gives OTHER.
            return mSceneMap[pageName] ?: OTHER
        }
        /**
         * This is declared before the init block so the map exists when the block fills it,
         * because companion initializers run in textual order.
         */
        private val mSceneMap = hashMapOf<String, FeedbackScene>()
        init {
            mSceneMap["ProductsIndex"] = PRODUCT
            mSceneMap["Productsdetail"] = PRODUCT
            mSceneMap["Productssearch"] = PRODUCT
            mSceneMap["Productsfilter"] = PRODUCT
            mSceneMap["Productsfiltercategory"] = PRODUCT
            mSceneMap["ProductsEditPrice"] = PRODUCT
            mSceneMap["ProductsEditStock"] = PRODUCT
            mSceneMap["ProductsPriceSkuFilter"] = PRODUCT
            mSceneMap["ProductsPriceSkuFilterItem"] = PRODUCT
            mSceneMap["ProductsStockSkuFilter"] = PRODUCT
            mSceneMap["ProductsStockSkuFilterItem"] = PRODUCT

            mSceneMap["Orderlist"] = ORDER
            mSceneMap["Orderdetails"] = ORDER

            mSceneMap["/m_apps_simple/sycm-h5/overview"] = BUSINESS_ADVISOR

            mSceneMap["/m_apps_simple/promotion-manage/overview"] = P4P

            // Pages under the same path prefix can still map to different scenes: index is FUNDS,
            // and the other two are FINANCE.
            mSceneMap["/m_apps_simple/funds-manage-mobile/index"] = FUNDS
            mSceneMap["/m_apps_simple/funds-manage-mobile/loanMarket"] = FINANCE
            mSceneMap["/m_apps_simple/funds-manage-mobile/financialService"] = FINANCE

            mSceneMap["Page_IM_ChatList"] = MESSAGE
            mSceneMap["Page_IM_ChatDetail"] = MESSAGE
        }
    }
}
