package resources;

/**
 * Dimensions of the kit's image views and of the compact navigation bar.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int boxMaxHeight = R.dimen.uikit_box_max_height;
    public static final int boxMaxWidth = R.dimen.uikit_box_max_width;
    public static final int navigationItemMargin = R.dimen.uikit_navigation_item_margin;
}
