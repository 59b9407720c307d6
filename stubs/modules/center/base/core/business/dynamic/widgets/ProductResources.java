/*
 * Stand-in for the seller-center widget framework's product resources (the maker's framework, not
 * served): the SPU row's layout and views, by the names that the product search page reads, in the
 * app's resources.
 */
package modules.center.base.core.business.dynamic.widgets;

import com.alibaba.icbu.app.aliexpress.seller.R;

public final class ProductResources {
    public static final class LayoutResources {
        public static final int product_spu_item_layout = R.layout.product_spu_item_layout;
    }

    public static final class IdResources {
        public static final int title = R.id.title;
        public static final int top_separator_line = R.id.top_separator_line;
        public static final int iv_expend = R.id.iv_expend;
        public static final int iv_icon = R.id.iv_icon;
        public static final int tag_container = R.id.tag_container;
        public static final int desc_container = R.id.desc_container;
        public static final int sku_list = R.id.sku_list;
        public static final int product_category = R.id.product_category;
    }
}
