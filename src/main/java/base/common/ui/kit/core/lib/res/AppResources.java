package base.common.ui.kit.core.lib.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The toast's resources, by the names that ToastUtil reads. */
public final class AppResources {
    public static final class LayoutResources {
        public static final int ll_toast = R.layout.ll_toast;
    }

    public static final class IdResources {
        public static final int iv_toast = R.id.iv_toast;
        public static final int tv_toast = R.id.tv_toast;
    }
}
