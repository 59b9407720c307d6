/*
 * Holds copies of the app's R values for the product management and filter pages, in nested
 * classes grouped by resource kind. Code that uses the names here reads the matching R value, so
 * renaming a resource means changing the line that refers to it here. All groups except the anim
 * group use field names that match the R names they point at.
 */
package lib.product.resource.app.module.bundle.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's product management and filter pages' resources, by the names that they read. */
public final class AppResources {
    /**
     * The pages' layouts, under their R names.
     */
    public static final class LayoutResources {
        public static final int product_management_layout = R.layout.product_management_layout;
        public static final int product_filter_layout = R.layout.product_filter_layout;
        public static final int product_filter_fragment_layout = R.layout.product_filter_fragment_layout;
        public static final int product_catogary_list_item = R.layout.product_catogary_list_item;
    }

    /**
     * View ids, copied under the same names as their R ids.
     */
    public static final class IdResources {
        public static final int root_view = R.id.root_view;
        public static final int content_view = R.id.content_view;
        public static final int no_data_view = R.id.no_data_view;
        public static final int shimmer_view_container = R.id.shimmer_view_container;
        public static final int title_bar = R.id.title_bar;
        public static final int close_btn = R.id.close_btn;
        public static final int select_category_container = R.id.select_category_container;
        public static final int category_name_path = R.id.category_name_path;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int stock_group = R.id.stock_group;
        public static final int stock_yes = R.id.stock_yes;
        public static final int stock_no = R.id.stock_no;
        public static final int promo_group = R.id.promo_group;
        public static final int promotion_yes = R.id.promotion_yes;
        public static final int promotion_no = R.id.promotion_no;
        public static final int fragment_container = R.id.fragment_container;
        public static final int list_view = R.id.list_view;
        public static final int category_name = R.id.category_name;
        public static final int right_icon = R.id.right_icon;
    }

    /**
     * Drawables for the management page's filter and search buttons and the filter item mark.
     */
    public static final class DrawableResources {
        public static final int product_mng_filter_btn = R.drawable.product_mng_filter_btn;
        public static final int product_mng_search_btn = R.drawable.product_mng_search_btn;
        public static final int product_filter_item_mark = R.drawable.product_filter_item_mark;
    }

    /**
     * Four of these names differ from their resources: enter_from_bottom, exit_to_bottom,
     * enter_from_right and exit_to_right point at slide_in_bottom, slide_out_bottom,
     * slide_in_right and anim_slide_out_to_right. Search by the R name when changing an anim file.
     */
    public static final class AnimResources {
        public static final int enter_from_bottom = R.anim.slide_in_bottom;
        public static final int exit_to_bottom = R.anim.slide_out_bottom;
        public static final int enter_from_right = R.anim.slide_in_right;
        public static final int exit_to_right = R.anim.anim_slide_out_to_right;
        public static final int enter_from_left = R.anim.enter_from_left;
        public static final int exit_to_left = R.anim.exit_to_left;
        public static final int anim_no = R.anim.anim_no;
    }
}
