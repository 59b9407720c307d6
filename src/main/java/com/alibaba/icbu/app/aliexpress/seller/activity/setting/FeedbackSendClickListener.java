/*
 * Reads the feedback page's text box when send is clicked. It trims the text and passes it to the
 * page's sendFeedback, or shows a toast when nothing is left.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** The feedback page's send: the text typed is sent, unless it is empty. */
class FeedbackSendClickListener implements View.OnClickListener {

    private final FeedbackActivity activity;

    FeedbackSendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // After trimming, whitespace alone counts as empty, and the trimmed text is what gets
        // sent.
        String feedback = activity.feedbackText.getText().toString().trim();
        if (feedback.isEmpty()) {
            DialogUtil.showToast(activity, R.string.old_feedback_empty);
            return;
        }
        activity.sendFeedback(feedback);
    }
}
