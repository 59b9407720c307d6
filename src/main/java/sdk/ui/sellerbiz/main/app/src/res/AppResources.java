package sdk.ui.sellerbiz.main.app.src.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The product search list's resources, by the names that it reads: the title bar over a content frame. */
public final class AppResources {
    public static final class LayoutResources {
        public static final int sellerbiz_activity_container_searchbar = R.layout.sellerbiz_activity_container;
    }

    public static final class IdResources {
        public static final int content_frame = R.id.content_frame;
    }
}
