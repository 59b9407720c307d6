/*
 * View ids the feedback form looks up: title, back, message field, submit, loading frame and count
 * text.
 */
package com.bralelix.android.seller.mine;

/** The feedback form's views. */
public final class FeedbackIdRes {
    public static final int tv_title = R.id.tv_title;
    public static final int fr_back = R.id.fr_back;
    public static final int ev_message = R.id.ev_message;
    public static final int tv_submit = R.id.tv_submit;
    public static final int fr_loading = R.id.fr_loading;
    public static final int tv_count = R.id.tv_count;
}
