/*
 * Stand-in for the seller-center framework's feedback report (the maker's framework, not served):
 * the feedback's id and text go to the log upload, as the other feedback page hands them to
 * TlogUploader.
 */
package lib.foundation.common.core.util.track;

import lib.core.app.base.support.log.TlogUploader;

public class FeedbackReporter {
    public static void report(String feedbackId, String content) {
        TlogUploader.upload(feedbackId, content);
    }
}
