package com.bralelix.android.seller.mine;

/**
 * View ids of the mine tab's header, floors and dialog.
 */
public final class MineIds {

    private MineIds() {
    }

    public static final int top_spline = R.id.top_spline;
    public static final int feedbackViewId = R.id.feedback_view;
    public static final int middle_spline = R.id.middle_spline;
    public static final int bottom_spline = R.id.bottom_spline;
    public static final int tv_title = R.id.tv_title;
    public static final int content_container = R.id.content_container;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_content = R.id.tv_content;
    public static final int iv_profile = R.id.iv_profile;
    public static final int tv_user_name = R.id.tv_user_name;
    public static final int tv_store_id = R.id.tv_store_id;
    public static final int tv_store_title = R.id.tv_store_title;
    public static final int rv_labels = R.id.rv_labels;
    public static final int iv_copy = R.id.iv_copy;
    public static final int tv_switch_account = R.id.tv_switch_account;
    public static final int tv_label = R.id.tv_label;
    public static final int iv_label = R.id.iv_label;
    public static final int floor_container = R.id.floor_container;
    public static final int title_bar = R.id.title_bar;
    public static final int fr_back = R.id.fr_back;
    public static final int tv_edit = R.id.tv_edit;
}
