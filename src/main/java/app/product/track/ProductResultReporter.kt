/*
 * Sends success and failure reports to ReportTracker for four product requests: list, detail,
 * price edit and stock edit. Each pair of methods uses a fixed page name, result event name and
 * API name, and the list methods choose the page name from whether the call was a search. Failure
 * reports also pass the error code and message. The methods are JvmStatic so Java callers can
 * invoke them without going through INSTANCE.
 */
package app.product.track

import app.velvarex.ReportTracker

/**
 * Product 模块接口结果上报工具类。
 *
 * 在成功/失败回调中调用对应方法。
 */
object ProductResultReporter {

    // ===== 商品列表 =====

    @JvmStatic
    fun reportListSuccess(isSearch: Boolean) {
        // For example, reportListSuccess(true) reports page "Productssearch" and
        // reportListSuccess(false) reports "ProductsIndex", both under the same event and API
        // name.
        ReportTracker.reportApiSuccess(
            if (isSearch) "Productssearch" else "ProductsIndex",
            "product_list_result",
            "mtop.ae.merchant.mobile.product.search"
        )
    }

    @JvmStatic
    fun reportListError(isSearch: Boolean, errorCode: String?, errorMsg: String?) {
        // A null code or message becomes an empty string, so ReportTracker always receives
        // non-null values; the detail, price and stock error methods do the same.
        ReportTracker.reportFailure(
            if (isSearch) "Productssearch" else "ProductsIndex",
            "product_list_result",
            "mtop.ae.merchant.mobile.product.search",
            errorCode ?: "",
            errorMsg ?: ""
        )
    }

    // ===== 商品详情 =====

    @JvmStatic
    fun reportDetailSuccess() {
        ReportTracker.reportApiSuccess(
            "Productsdetail",
            "product_detail_get_result",
            "mtop.ae.merchant.mobile.product.detail.get"
        )
    }

    @JvmStatic
    fun reportDetailError(errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            "Productsdetail",
            "product_detail_get_result",
            "mtop.ae.merchant.mobile.product.detail.get",
            errorCode ?: "",
            errorMsg ?: ""
        )
    }

    // ===== 编辑价格 =====

    @JvmStatic
    fun reportPriceEditSuccess() {
        ReportTracker.reportApiSuccess(
            "ProductsEditPrice",
            "product_price_edit_result",
            "mtop.ae.merchant.mobile.product.price.edit"
        )
    }

    @JvmStatic
    fun reportPriceEditError(errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            "ProductsEditPrice",
            "product_price_edit_result",
            "mtop.ae.merchant.mobile.product.price.edit",
            errorCode ?: "",
            errorMsg ?: ""
        )
    }

    // ===== 编辑库存 =====

    @JvmStatic
    fun reportStockEditSuccess() {
        ReportTracker.reportApiSuccess(
            "ProductsEditStock",
            "product_stock_edit_result",
            "mtop.ae.merchant.mobile.product.stock.edit"
        )
    }

    @JvmStatic
    fun reportStockEditError(errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            "ProductsEditStock",
            "product_stock_edit_result",
            "mtop.ae.merchant.mobile.product.stock.edit",
            errorCode ?: "",
            errorMsg ?: ""
        )
    }
}
