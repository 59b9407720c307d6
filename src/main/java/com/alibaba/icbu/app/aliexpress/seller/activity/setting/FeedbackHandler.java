/*
 * Applies the feedback send's answer on the main looper. Only code 300 is handled, and it closes
 * the progress dialog. Success (arg1 1) shows thanks and finishes the page; any other arg1 shows a
 * failure toast and keeps the page open.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** The feedback's answer (code 300): taken, the page thanks the user and closes; else it stays. */
class FeedbackHandler extends Handler {

    private final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes return here, leaving the progress dialog open.
        if (msg.what != 300) {
            return;
        }
        DialogUtil.dismiss(activity.progressDialog);
        if (msg.arg1 == 1) {
            DialogUtil.showToast(activity, R.string.old_feedback_sent);
            activity.finish();
        } else {
            DialogUtil.showToast(activity, R.string.old_feedback_failed);
        }
    }
}
