package com.bralelix.android.seller.mine;

/**
 * Texts of the mine tab and its floors.
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    public static final int m_mine_feedback = R.string.m_mine_feedback;
    public static final int m_mine_helper_center = R.string.m_mine_helper_center;
    public static final int m_mine_stteing = R.string.m_mine_stteing;
    public static final int m_mine_privacy_protocol = R.string.m_mine_privacy_protocol;
    public static final int m_mine_update_version = R.string.m_mine_update_version;
    public static final int m_mine_login_out = R.string.m_mine_login_out;
    public static final int m_mine_login_out_confirm = R.string.m_mine_login_out_confirm;
    public static final int logout_title = R.string.logout_title;
    public static final int logout_toast = R.string.logout_toast;
    public static final int store_id_copied = R.string.store_id_copied;
    public static final int privacy_title = R.string.privacy_title;
    public static final int setting_title = R.string.setting_title;
    public static final int language_title = R.string.language_title;
    public static final int done_text = R.string.done_text;
}
