package shared.seller.app.core.login.module;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The login's answer handler's resources, by the names that it reads. */
public final class ResourceIds {
    public static final class ResourceStrings {
        public static final int lazada_login_operation_failed_please_try_again_later = R.string.lazada_login_operation_failed_please_try_again_later;
    }
}
