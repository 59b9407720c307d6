/*
 * Names product-screen drawables from the R class of package res, since none is imported. Some
 * drawables appear under two field names.
 */
package res;

/**
 * Art of the product screens: empty states, the add-image cell and the filter items.
 */
public final class PageConstants {

    private PageConstants() {
    }

    public static final int addImageBackground = R.drawable.product_add_image_bg;
    public static final int addImageIcon = R.drawable.product_add_image;
    /**
     * emptyIcon and empty_state_icon share R.drawable.product_empty, and emptySearchIcon and
     * searchEmptyIcon share product_search_empty. Replacing that art changes every screen that
     * uses either name.
     */
    public static final int emptyIcon = R.drawable.product_empty;
    public static final int emptySearchIcon = R.drawable.product_search_empty;
    public static final int empty_state_icon = R.drawable.product_empty;
    public static final int filterItemBackground = R.drawable.product_filter_item_bg;
    public static final int searchEmptyIcon = R.drawable.product_search_empty;
    public static final int errorIcon = R.drawable.product_error;
}
