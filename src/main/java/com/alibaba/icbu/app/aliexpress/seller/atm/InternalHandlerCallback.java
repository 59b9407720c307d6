package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.mobileim.channel.message.TimedChannelMessage;
import com.alibaba.mobileim.channel.message.ChannelMessage;

/**
 * The chat's answers from the IM (AtmLoginManager): a message handed to the channel is listed as
 * sending, then marked sent or not sent; a request that the IM server was not asked is told.
 */
class InternalHandlerCallback implements Handler.Callback {
    private final TalkingActivity activity;

    InternalHandlerCallback(TalkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AtmLoginManager.MESSAGE_SENDING:
                activity.addMessage(activity.toChatMessageWithTime((TimedChannelMessage) msg.obj, 1, false), LoadMode.ADD_TO_LAST);
                break;
            case AtmLoginManager.MESSAGE_SENT:
                if (msg.arg1 == 1) {
                    activity.updateNormalMessage((ChannelMessage) msg.obj);
                } else {
                    activity.markMessageFailed((ChannelMessage) msg.obj);
                }
                break;
            default:
                DialogUtil.showToast(activity, R.string.atm_request_refused);
                break;
        }
        return true;
    }
}
