/*
 * Applies the unread summary answer (602) to the message page, on the main looper. Each message
 * type in MessageService's comma-separated list is saved from the same JSON answer. Then the page
 * loads its IM and order summaries and fills their texts and times. The system notice row is taken
 * from AppPreferences under "message_sys_ae", and the tab badges are refreshed last.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.service.MessageService;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message page's answer to the unread summary (602): each type's summary is kept, and the
 * page shows the newest message of each tab, its time and the unread counts. A failure shows a toast.
 */
class NotifyMessageHandler extends Handler {
    private final NotifyMessageActivity activity;

    NotifyMessageHandler(NotifyMessageActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Closes the dialog before checking what, so an answer of any kind ends the loading state.
        DialogUtil.dismiss(activity.loadingDialog);
        if (msg.what != 602) {
            return;
        }
        if (msg.arg1 != 1) {
            DialogUtil.showToast(activity, R.string.sys_notice_failed);
            return;
        }
        try {
            // Every type is read from the same JSON object.
            for (String type : MessageService.getMessageType().split(",")) {
                activity.saveUnreadSummary(type, (JSONObject) msg.obj);
            }
        } catch (JSONException e) {
            DialogUtil.showToast(activity, R.string.sys_notice_failed);
            return;
        }
        // These run before the four setText calls that read the activity's stored texts.
        activity.loadAeMessageSummary();
        activity.loadOrderSummary();
        activity.aeMessageInfo.setText(activity.aeMessageContent);
        activity.aeMessageTime.setText(activity.aeMessageTimeText);
        activity.aeOrderInfo.setText(activity.aeOrderContent);
        activity.aeOrderTime.setText(activity.aeOrderTimeText);
        activity.noticeText.setText(AppPreferences.getMessageSummary("message_sys_ae").getNewestContent());
        activity.sysTime.setText(BackKeyHandler.formatTime(AppPreferences.getMessageSummary("message_sys_ae").getNewestTime()));
        // Shares its badge logic with the receiver of the unread-changed broadcast.
        UnreadChangedReceiver.showUnread(activity);
    }
}
