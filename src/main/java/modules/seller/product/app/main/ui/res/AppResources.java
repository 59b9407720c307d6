package modules.seller.product.app.main.ui.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's SKU page's resources, by the names that it and its delete action read. */
public final class AppResources {
    public static final class LayoutResources {
        public static final int activity_product_manager_main_view = R.layout.activity_product_manager_main_view;
    }

    public static final class IdResources {
        public static final int root_layout = R.id.root_layout;
        public static final int title_bar = R.id.title_bar;
        public static final int content_frame = R.id.content_frame;
    }

    public static final class StringResources {
        public static final int sku_delete_dialog_title = R.string.sku_delete_dialog_title;
        public static final int sku_delete_dialog_content = R.string.sku_delete_dialog_content;
        public static final int sku_delete_success = R.string.sku_delete_success;
    }
}
