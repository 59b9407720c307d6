/*
 * Copies layout, view id and string resource ids from the app's R class into int constants. The
 * constants are grouped by resource kind in three nested holders, and each one is named after its
 * R field. Callers read these holders instead of R.
 */
package modules.seller.product.app.main.ui.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's SKU page's and product search page's resources, by the names that they and the delete action read. */
public final class AppResources {
    /**
     * The layouts of the SKU page, the search page and the search dropdown's item.
     */
    public static final class LayoutResources {
        /**
         * Each constant is assigned its R value when the JVM first initializes this holder class,
         * and each nested holder is initialized on its own.
         */
        public static final int activity_product_manager_main_view = R.layout.activity_product_manager_main_view;
        public static final int product_search_layout = R.layout.product_search_layout;
        public static final int product_search_dropdown_item_layout = R.layout.product_search_dropdown_item_layout;
    }

    /**
     * The view ids that the two pages look up. title_bar is the same R.id.title_bar that
     * BaseFragment.setPageTitle finds on its activity.
     */
    public static final class IdResources {
        public static final int root_layout = R.id.root_layout;
        public static final int title_bar = R.id.title_bar;
        public static final int content_frame = R.id.content_frame;
        public static final int root_view = R.id.root_view;
        public static final int search_type = R.id.search_type;
        public static final int edit_text = R.id.edit_text;
        public static final int clear_btn = R.id.clear_btn;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int list_view = R.id.list_view;
        public static final int dropdown_container = R.id.dropdown_container;
        public static final int searching = R.id.searching;
        public static final int no_result = R.id.no_result;
        public static final int type_list = R.id.type_list;
    }

    /**
     * The texts of the SKU delete dialog and its success message, and the search's "searching" and
     * "no result" states.
     */
    public static final class StringResources {
        /**
         * If a resource is renamed in R, the matching field here stops compiling, so the two must
         * change together.
         */
        public static final int sku_delete_dialog_title = R.string.sku_delete_dialog_title;
        public static final int sku_delete_dialog_content = R.string.sku_delete_dialog_content;
        public static final int sku_delete_success = R.string.sku_delete_success;
        public static final int product_search_searching = R.string.product_search_searching;
        public static final int product_search_no_result = R.string.product_search_no_result;
    }
}
