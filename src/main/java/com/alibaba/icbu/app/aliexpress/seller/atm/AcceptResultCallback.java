package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** The friend request accepted: the contact is added; else the user is told it failed. */
class AcceptResultCallback implements Handler.Callback {
    private final AtmProfileActivity activity;

    AcceptResultCallback(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            activity.onContactAccepted();
        } else {
            DialogUtil.showToast(activity, R.string.atm_request_answer_failed);
        }
        return true;
    }
}
