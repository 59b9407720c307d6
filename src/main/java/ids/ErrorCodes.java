package ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Texts of the photo picker's failures. */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    public static final int permissionDenied = R.string.media_permission_denied;
}
