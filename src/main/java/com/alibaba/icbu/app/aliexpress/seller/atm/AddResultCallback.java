package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.MimscEnum;

/**
 * The IM server's answer to adding the contact: added at once, or the contact asks for a validation
 * (a message, or the answer to its question), which the add-contact page sends (request 10, result
 * 100 once added); a refusal or no answer is told.
 */
class AddResultCallback implements Handler.Callback {
    private final AtmProfileActivity activity;

    AddResultCallback(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.addContactButton.setEnabled(true);
        ImRspAddcontactNew answer = msg.arg1 == 1 && msg.obj instanceof ImRspAddcontactNew
                ? (ImRspAddcontactNew) msg.obj : null;
        int type = answer == null ? -1 : answer.getType();
        if (type == MimscEnum.ADDCNT_OK) {
            activity.onContactAccepted();
        } else if (type == MimscEnum.ADDCNT_VERIFY || type == MimscEnum.ADDCNT_QUESTION) {
            Intent intent = new Intent(activity, AtmAddContactValidationActivity.class);
            intent.putExtra("targetId", activity.targetId);
            intent.putExtra("validationTypeKey", type == MimscEnum.ADDCNT_VERIFY ? 1 : 2);
            intent.putExtra("validQuestion", answer.getQuestion());
            activity.startActivityForResult(intent, 10);
        } else {
            DialogUtil.showToast(activity, R.string.friend_add_request_failed);
        }
        return true;
    }
}
