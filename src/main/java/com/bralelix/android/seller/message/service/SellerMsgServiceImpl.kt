package com.bralelix.android.seller.message.service

import android.content.Context
import com.alibaba.fastjson.JSONArray
import common.platform.framework.base.support.bridge.event.PageStatusTracker
import android.view.View
import app.notice.NoticePresenter
import app.notice.PanelScroller
import com.bralelix.android.seller.message.messagebiz.views.aihead.AiHeadManager
import com.bralelix.android.seller.message.service.aicustomer.AiCustomerService
import seller.unread.UnreadManager

/**
 * The seller messages' service that the manifest maps to SellerMsgService: the unread notices
 * (a notice panel that loads the seller's notice categories, and a refresh of their unread count)
 * and the AI customer service.
 */
class SellerMsgServiceImpl : SellerMsgService() {

    private val unreadService = object : UnreadService {
        override fun createNoticeView(context: Context): View {
            val scroller = PanelScroller(context)
            NoticePresenter(scroller.panel).loadNotices()
            return scroller
        }

        override fun refreshUnread() {
            UnreadManager.refreshNoticeUnread()
        }
    }

    override fun getUnreadService(): UnreadService = unreadService

    override fun getAiCustomerService(): AiCustomerService = AiHeadManager.getInstance()

    /** The chat's send-card handler hears the orders as a page result of code 3, as the order picker's rows send one. */
    override fun sendSelectedOrders(orders: JSONArray) {
        PageStatusTracker.getInstance().track(3, orders.toJSONString())
    }
}
