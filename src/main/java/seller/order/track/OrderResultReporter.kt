/*
 * Reports the results of the order detail and order list APIs to ReportTracker. Success calls pass
 * the page, event and API names, and failure calls also pass the error code and message.
 */
package seller.order.track

import app.velvarex.ReportTracker

/**
 * 订单结果上报：订单详情与订单列表接口的失败/成功结果。
 */
object OrderResultReporter {
    /**
     * Page name shared by both list reports; the detail reports pass "Orderdetails" inline.
     */
    private const val PAGE = "Orderlist"

    @JvmStatic
    fun reportDetailError(errorCode: String?, errorMsg: String?) {
        // A null error code or message is sent as an empty string.
        ReportTracker.reportFailure(
            "Orderdetails",
            "order_detail_result",
            "mtop.aliexpress.trade.seller.order.detail",
            errorCode ?: "",
            errorMsg ?: "",
        )
    }

    @JvmStatic
    fun reportDetailView() {
        ReportTracker.reportApiSuccess(
            "Orderdetails",
            "order_detail_result",
            "mtop.aliexpress.trade.seller.order.detail",
        )
    }

    @JvmStatic
    fun reportListError(errorCode: String?, errorMsg: String?) {
        ReportTracker.reportFailure(
            PAGE,
            "order_list_result",
            "mtop.aliexpress.trade.seller.order.list",
            errorCode ?: "",
            errorMsg ?: "",
        )
    }

    @JvmStatic
    fun reportListView() {
        ReportTracker.reportApiSuccess(
            PAGE,
            "order_list_result",
            "mtop.aliexpress.trade.seller.order.list",
        )
    }
}
