package com.alibaba.icbu.app.aliexpress.seller.service;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import appcontext.AppContextHolder;

import java.util.List;

/** The older version's message types that its pages follow: the system notices and the assistants' messages. */
public class MessageService {
    /** The types, as the server's unread summary takes them: comma-separated. */
    public static String getMessageType() {
        return "message_sys_ae,message_ae_messagecenter,message_aeorder_paymentok,message_aesendgoods_remind";
    }

    /** Takes from the notification bar the notifications of the types given (a notification's tag is its type). */
    public static void clearNotifications(List<String> types) {
        Context context = AppContextHolder.getContext();
        NotificationManager manager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (types.contains(notification.getTag())) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }
}
