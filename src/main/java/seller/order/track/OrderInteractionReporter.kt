/*
 * Sends order interaction events. Copy, exposure and plain-text clicks use context-based tracking,
 * while filter and search clicks send SPM events on page Orderlist with spmC orderlist.
 */
package seller.order.track

import android.content.Context
import app.velvarex.SpmTracker
import com.bralelix.seller.android.order.v2.data.model.OrderFilter

/**
 * 订单交互埋点：发货信息复制/曝光、按钮点击、筛选与搜索点击。
 */
object OrderInteractionReporter {
    @JvmStatic
    fun trackShippingInfoCopy(context: Context) {
        SpmTracker.trackContextEvent(context, "shipping_information_copy")
    }

    @JvmStatic
    fun trackPlainTextClick(context: Context) {
        SpmTracker.trackContextEvent(context, "plain_text_button_click")
    }

    @JvmStatic
    fun trackOrderFilterClick(type: String?, filter: OrderFilter?) {
        // Any type other than "orderStatus", including null, is reported as order_type_click. spmD
        // carries the filter value, or an empty string when the filter or its value is null.
        val filterId = if (type == "orderStatus") "order_status_click" else "order_type_click"
        SpmTracker.trackSpmEvent(
            "Orderlist",
            filterId,
            spmC = "orderlist",
            spmD = filter?.value ?: "",
        )
    }

    @JvmStatic
    fun trackFilterClick() {
        SpmTracker.trackSpmEvent("Orderlist", "filter_click", spmC = "orderlist")
    }

    @JvmStatic
    fun trackSearchClick() {
        SpmTracker.trackSpmEvent("Orderlist", "search_click", spmC = "orderlist")
    }

    @JvmStatic
    fun trackShippingInfoExposure(context: Context) {
        SpmTracker.trackContextEvent(
            context,
            "shipping_information_page_exposed",
        )
    }
}
