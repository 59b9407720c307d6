package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

/**
 * Sends the request to add the contact with the validation text; a question (type 2) must be
 * answered. Nothing is sent unless the older IM is logged in.
 */
class ValidationConfirmClickListener implements View.OnClickListener {
    private final AtmAddContactValidationActivity activity;

    ValidationConfirmClickListener(AtmAddContactValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.validationEdit.getText().toString().trim();
        if (activity.validationType == 2 && StringUtil.isEmpty(text)) {
            DialogUtil.showToast(activity, R.string.friend_add_need_answer);
            return;
        }
        if (!AtmLoginManager.getInstance().checkLogin(true)) {
            return;
        }
        activity.confirmButton.setEnabled(false);
        activity.contactManager.addContact(activity.targetId, text, activity.callbackHandler, 1);
    }
}
