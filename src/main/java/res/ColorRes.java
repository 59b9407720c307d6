package res;

/**
 * Theme colour attributes of the product screens (resolved against the screen's theme).
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int negativeQuantityColor = R.attr.colorError;
    public static final int refreshColor = R.attr.colorPrimary;
}
