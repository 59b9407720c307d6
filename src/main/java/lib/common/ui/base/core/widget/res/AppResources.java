package lib.common.ui.base.core.widget.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's page bases' resources: the host page's title bar. */
public final class AppResources {
    private AppResources() {
    }

    public static final class IdResources {
        public static final int title_bar = R.id.title_bar;
    }
}
