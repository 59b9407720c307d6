package res;

/**
 * Layouts and menus of the product and sales list screens.
 */
public final class LayoutIds2 {

    private LayoutIds2() {
    }

    public static final int filter_screen = R.layout.filter_screen;
    public static final int product = R.menu.product;
}
