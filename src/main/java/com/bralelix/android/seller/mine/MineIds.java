/*
 * View ids of the mine tab: the header's profile image, name, store id, title, copy and
 * switch-account controls and label list; row splines, label text and icon; floor container and
 * title bar; dialog title, content and buttons; and the feedback page's views.
 */
package com.bralelix.android.seller.mine;

/**
 * View ids of the mine tab's header, floors and dialog.
 */
public final class MineIds {

    /**
     * Private, so only the static fields are used.
     */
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
    /**
     * From here on the fields point at feedback views: the help entry, contact and content inputs,
     * two type options, the file list, the scene card and label, submit, the toolbar and the file
     * cell parts.
     */
    public static final int helpMenuItem = R.id.feedback_help;
    public static final int searchInput = R.id.feedback_contact;
    public static final int selectAllOption = R.id.feedback_type_bug;
    public static final int keywordInput = R.id.feedback_content;
    public static final int list = R.id.feedback_files;
    public static final int card = R.id.feedback_scene;
    public static final int label = R.id.feedback_scene_label;
    public static final int button = R.id.feedback_submit;
    public static final int optionRow = R.id.feedback_type_feature;
    public static final int toolbar = R.id.toolbar;
    public static final int imageButton = R.id.feedback_file_remove;
    /**
     * imageView and image hold the same id, feedback_file_image, so either one finds the file
     * cell's picture.
     */
    public static final int imageView = R.id.feedback_file_image;
    public static final int image = R.id.feedback_file_image;
    public static final int text = R.id.feedback_cell_text;
}
