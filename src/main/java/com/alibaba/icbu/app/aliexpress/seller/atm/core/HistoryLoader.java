package com.alibaba.icbu.app.aliexpress.seller.atm.core;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmTabMain;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.Map;

import app.account.UserSession;

/**
 * The older IM's tabs and their history: the unread messages of the conversations that the message
 * SDK keeps (each session's "nonReadNumber") are counted off the main thread for the tabs' badge;
 * leaving the IM closes its tabs.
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

    private static int countUnread() {
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        int unread = 0;
        if (store == null) {
            return unread;
        }
        for (SessionModel session : store.getSessionModelDao().loadAll()) {
            Map<String, String> data = session.getSessionData();
            String count = data == null ? null : data.get("nonReadNumber");
            try {
                unread += count == null ? 0 : Integer.parseInt(count);
            } catch (NumberFormatException e) {
                // a count that cannot be read adds nothing
            }
        }
        return unread;
    }
}
