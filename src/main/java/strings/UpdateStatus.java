package strings;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Texts of the update dialogs and notifications: the default title, the buttons, the install
 * prompt and the download's title.
 */
public final class UpdateStatus {

    private UpdateStatus() {
    }

    public static final int defaultTitle = R.string.upgrade_default_title;
    public static final int updateButton = R.string.upgrade_update;
    public static final int cancelButton = R.string.upgrade_cancel;
    public static final int installButton = R.string.upgrade_install;
    public static final int installMessage = R.string.upgrade_install_message;
    public static final int downloadTitle = R.string.upgrade_download_title;
}
