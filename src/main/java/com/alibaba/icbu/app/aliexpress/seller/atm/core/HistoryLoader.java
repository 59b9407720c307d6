package com.alibaba.icbu.app.aliexpress.seller.atm.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmTabMain;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.Map;

import app.account.UserSession;
import appcontext.AppContextHolder;

/**
 * The older IM's tabs and their history: the unread messages of the conversations that the message
 * SDK keeps (each session's "nonReadNumber", the device's before the server's) are counted off the main
 * thread for the tabs' badge; leaving the IM closes its tabs.
 */
public final class HistoryLoader {
    private HistoryLoader() {
    }

    public static void load(final Activity activity, final Handler handler) {
        new Thread("atm unread") {
            @Override
            public void run() {
                final int unread = countUnread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof AtmTabMain && !activity.isFinishing()) {
                            ((AtmTabMain) activity).setUnreadCount(unread);
                        }
                    }
                });
            }
        }.start();
    }

    public static void exit(Activity activity) {
        activity.finish();
    }

    /** Opens the IM's tabs from outside its pages; the tabs alive come to the front. */
    public static void openAtm() {
        Context context = AppContextHolder.getContext();
        context.startActivity(new Intent(context, AtmTabMain.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private static int countUnread() {
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        int unread = 0;
        if (store == null) {
            return unread;
        }
        for (SessionModel session : store.getSessionModelDao().loadAll()) {
            // a count kept on the device stands before the server's, as the message list reads it
            Map<String, String> data = session.getLocalData();
            if (data == null || !data.containsKey("nonReadNumber")) {
                data = session.getSessionData();
            }
            unread += data == null ? 0 : ValueUtil.getInteger(data, "nonReadNumber");
        }
        return unread;
    }
}
