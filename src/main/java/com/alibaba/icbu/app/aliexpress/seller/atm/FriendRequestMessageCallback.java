package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.MessageCenter;

/** A friend request that arrives while the requests page is open is added at the end of its list. */
class FriendRequestMessageCallback implements Handler.Callback {
    private final AtmSysFrdReqActivity activity;

    FriendRequestMessageCallback(AtmSysFrdReqActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MessageCenter.TYPE_FRIEND_REQUEST && msg.obj != null) {
            activity.addRequest(activity.convertMessage((com.alibaba.mobileim.channel.message.ChannelMessage) msg.obj),
                    LoadMode.ADD_TO_LAST);
        }
        return true;
    }
}
