package com.bralelix.android.seller.message.service;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.bralelix.android.seller.message.service.aicustomer.AiCustomerService;

import launch.BaseService;

/**
 * The seller messages' service that ServiceLocator hands out, when the manifest maps an
 * implementation to it: its unread-message service and the AI customer service.
 */
public abstract class SellerMsgService extends BaseService {

    /** The unread messages: the notice view that shows them, and a refresh of their count. */
    public interface UnreadService {
        View createNoticeView(Context context);

        void refreshUnread();
    }

    public abstract UnreadService getUnreadService();

    public abstract AiCustomerService getAiCustomerService();

    /** Sends the chosen orders to the open chat, as order cards. */
    public abstract void sendSelectedOrders(JSONArray orders);
}
