package app.seller.resources.shared.common.base.generated;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's order pages' resources. */
public final class AppResources {
    private AppResources() {
    }

    public static final class LayoutResources {
        public static final int ac_order_trackinginfo_list = R.layout.ac_order_trackinginfo_list;
        public static final int sellerbiz_activity_container = R.layout.sellerbiz_activity_container;
    }

    public static final class StringResources {
        public static final int order_logistics_title = R.string.order_logistics_title;
    }

    public static final class IdResources {
        public static final int tv_trackinginfo_orderid = R.id.tv_trackinginfo_orderid;
        public static final int tv_trackinginfo_status = R.id.tv_trackinginfo_status;
        public static final int lv_trackinginfo = R.id.lv_trackinginfo;
        public static final int content_frame = R.id.content_frame;
    }
}
