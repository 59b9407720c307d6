package app.upgrade1;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Toasts of the update check and download: no newer version, and a failed download.
 */
public final class UpdateStatus {

    private UpdateStatus() {
    }

    public static final int NO_UPDATE = R.string.upgrade_no_update;
    public static final int DOWNLOAD_FAILED = R.string.upgrade_download_failed;
}
