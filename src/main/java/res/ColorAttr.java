package res;

/**
 * Theme colour attributes of the price page.
 */
public final class ColorAttr {

    private ColorAttr() {
    }

    public static final int indicatorColor = R.attr.colorPrimary;
}
