/*
 * Maps the names the mine tab's code uses to string resource ids. They cover entry labels, logout
 * and copy texts, page titles, feedback scene names, feedback results and limits, and permission
 * dialog texts; every field holds one string id.
 */
package com.bralelix.android.seller.mine;

/**
 * Texts of the mine tab and its floors.
 */
public final class ErrorCodes {

    /**
     * Private, so no instance exists and callers read the static fields.
     */
    private ErrorCodes() {
    }

    /**
     * Labels of the five entries, in the same order as CornerDrawables' icons: feedback,
     * helpCenter, setting, privacy and version.
     */
    public static final int m_mine_feedback = R.string.m_mine_feedback;
    public static final int m_mine_helper_center = R.string.m_mine_helper_center;
    public static final int m_mine_stteing = R.string.m_mine_stteing;
    public static final int m_mine_privacy_protocol = R.string.m_mine_privacy_protocol;
    public static final int m_mine_update_version = R.string.m_mine_update_version;
    /**
     * The logout entry and its confirmation, then the logout dialog's title and toast.
     */
    public static final int m_mine_login_out = R.string.m_mine_login_out;
    public static final int m_mine_login_out_confirm = R.string.m_mine_login_out_confirm;
    public static final int logout_title = R.string.logout_title;
    public static final int logout_toast = R.string.logout_toast;
    public static final int store_id_copied = R.string.store_id_copied;
    public static final int privacy_title = R.string.privacy_title;
    public static final int setting_title = R.string.setting_title;
    public static final int language_title = R.string.language_title;
    public static final int done_text = R.string.done_text;
    /**
     * Eight feedback scene names, one field per scene string.
     */
    public static final int product = R.string.feedback_scene_product;
    public static final int order = R.string.feedback_scene_order;
    public static final int businessAdvisor = R.string.feedback_scene_business_advisor;
    public static final int promotion = R.string.feedback_scene_promotion;
    public static final int funds = R.string.feedback_scene_funds;
    public static final int finance = R.string.feedback_scene_finance;
    public static final int message = R.string.feedback_scene_message;
    public static final int other = R.string.feedback_scene_other;
    /**
     * Feedback form texts: submit success and failure, upload failure, add prompts, and unreadable
     * or oversized file messages; feedbackHelpUrl is also a string id.
     */
    public static final int feedbackSubmitSuccess = R.string.feedback_submit_success;
    public static final int feedbackHelpUrl = R.string.feedback_help_url;
    public static final int submitFailed = R.string.feedback_submit_failed;
    public static final int UPLOAD_FAILED = R.string.feedback_upload_failed;
    public static final int feedbackAddImage = R.string.feedback_add_image;
    public static final int feedbackAddVideo = R.string.feedback_add_video;
    public static final int feedbackFileUnreadable = R.string.feedback_file_unreadable;
    public static final int feedbackVideoTooLarge = R.string.feedback_video_too_large;
    /**
     * The permission-denied prompt and its two choices.
     */
    public static final int permissionDenied = R.string.permission_denied;
    public static final int permissionSettingsMessage = R.string.permission_settings_message;
    public static final int cancel = R.string.permission_cancel;
    public static final int goToSettings = R.string.permission_go_to_settings;
}
