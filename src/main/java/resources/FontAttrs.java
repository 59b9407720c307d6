package resources;

/**
 * Styleable arrays and attribute indices of the kit's widgets, under the names that the widgets read.
 */
public final class FontAttrs {

    private FontAttrs() {
    }

    public static final int[] swipeMenuAttrs = R.styleable.SwipeMenuLayout;
    public static final int autoCloseIndex = R.styleable.SwipeMenuLayout_autoClose;
    public static final int menuOnRightIndex = R.styleable.SwipeMenuLayout_menuOnRight;
    public static final int swipeEnableIndex = R.styleable.SwipeMenuLayout_swipeEnable;
}
