/*
 * Feedback submit success and failure toast ids, shared with ErrorCodes.
 */
package com.bralelix.android.seller.mine;

/** The feedback form's toasts. */
public final class StringRes {
    public static final int feedback_submit_success = R.string.feedback_submit_success;
    public static final int feedback_submit_failed = R.string.feedback_submit_failed;
}
