/*
 * Names for the colour resources the product screens use; some names share one resource.
 */
package res;

/**
 * Colours of the product screens.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int tip_background = R.color.order_v2_tip_background;
    public static final int countTextColor = R.color.product_text_secondary;
    /**
     * divider and dividerColor point at the same colour, as do primaryDark and statusBar, so
     * changing that resource changes both names.
     */
    public static final int divider = R.color.product_divider;
    public static final int dividerColor = R.color.product_divider;
    public static final int filterTextColor = R.color.product_filter_text;
    public static final int primaryDark = R.color.product_primary_dark;
    public static final int quantityTextColor = R.color.product_text_primary;
    public static final int statusBar = R.color.product_primary_dark;
}
