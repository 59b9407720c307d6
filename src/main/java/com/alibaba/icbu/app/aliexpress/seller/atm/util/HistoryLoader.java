package com.alibaba.icbu.app.aliexpress.seller.atm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Loads a conversation's history for the older IM's pages and hands it to the page's handler (arg1 1,
 * the messages oldest first). The history is the IM server's: with no IM channel bound here, none is
 * kept, and the page is handed an empty one.
 */
public final class HistoryLoader {
    private HistoryLoader() {
    }

    public static void load(String conversationId, Context context, final Handler handler) {
        new Thread("history " + conversationId) {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.arg1 = 1;
                message.obj = new ArrayList<>();
                handler.sendMessage(message);
            }
        }.start();
    }
}
