package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.alibaba.mobileim.channel.util.AccountUtils;

/**
 * The add-contact page's answers: the contact's profile (0: its nick, else its short id, and avatar),
 * and the request's answer (1): once the server took it, the page closes with the result 100 (the
 * contact added); else a toast tells it failed.
 */
class ValidationCallback implements Handler.Callback {
    private final AtmAddContactValidationActivity activity;

    ValidationCallback(AtmAddContactValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            ChatSession profile = (ChatSession) msg.obj;
            String name = profile == null || StringUtil.isEmpty(profile.getNickName())
                    ? AccountUtils.getShortUserId(activity.targetId) : profile.getNickName();
            activity.nameText.setText(name);
            if (profile != null) {
                new ProfileRequest(activity).loadImage(activity.headImage, profile.getAvatarUrl(), true);
            }
        } else if (msg.arg1 == 1) {
            DialogUtil.showToast(activity, R.string.friend_add_request_sent);
            activity.setResult(100);
            activity.finish();
        } else {
            activity.confirmButton.setEnabled(true);
            DialogUtil.showToast(activity, R.string.friend_add_request_failed);
        }
        return true;
    }
}
